package com.selsaria.skimagelib.largeImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.selsaria.skimagelib.largeImage.factory.BitmapDecoderFactory;

import java.io.IOException;

// Decodes the picture of a BitmapDecoderFactory on a worker thread, sub-sampled by a power of two
// until its longer side fits maxSide, and hands the result back on the main thread.
public class BlockImageLoader {

    public interface OnImageLoadListener {
        // Called on the main thread once the picture is shown; sizes are those of the source.
        void onLoadImageSize(int imageWidth, int imageHeight);

        // Called on the main thread when the factory's picture cannot be opened or decoded.
        void onLoadFail(Exception e);
    }

    /**
     * Runs on the main thread. The bitmap may be sub-sampled, but the sizes are always those of
     * the source.
     */
    interface Callback {
        void onLoaded(Bitmap bitmap, int imageWidth, int imageHeight);

        void onFailed(Exception e);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Bumped by every load and cancel, so only the result of the latest load is delivered.
    private int generation;

    /**
     * Each call invalidates every earlier load, so only this one's result can reach the callback.
     * The factory is opened on a new worker thread.
     */
    void load(final BitmapDecoderFactory factory, final int maxSide, final Callback callback) {
        final int current = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int width = 0;
                int height = 0;
                Exception error = null;
                try {
                    BitmapRegionDecoder decoder = factory.made();
                    if (decoder == null) {
                        throw new IOException("The image cannot be decoded");
                    }
                    try {
                        width = decoder.getWidth();
                        height = decoder.getHeight();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        // Halves the size until the longer side fits, using integer division. For
                        // example, 4000x3000 with maxSide 1920 gives 4000, then 2000, then 1000,
                        // so inSampleSize is 4.
                        while (Math.max(width, height) / options.inSampleSize > maxSide) {
                            options.inSampleSize *= 2;
                        }
                        bitmap = decoder.decodeRegion(new Rect(0, 0, width, height), options);
                        if (bitmap == null) {
                            throw new IOException("The image cannot be decoded");
                        }
                    } finally {
                        // Runs on success and on failure, so the decoder is released before the
                        // result is handed on.
                        decoder.recycle();
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    error = new Exception("Not enough memory to decode the image", e);
                }
                // Copied into finals because the posted Runnable can only capture final locals.
                final Bitmap result = bitmap;
                final int resultWidth = width;
                final int resultHeight = height;
                final Exception resultError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the generation check and the delivery run on the main thread. A
                        // result from a superseded or cancelled load is dropped here.
                        if (current != generation) {
                            return;
                        }
                        if (resultError != null) {
                            callback.onFailed(resultError);
                        } else {
                            callback.onLoaded(result, resultWidth, resultHeight);
                        }
                    }
                });
            }
        }, "BlockImageLoader").start();
    }

    void cancel() {
        generation++;
    }
}
