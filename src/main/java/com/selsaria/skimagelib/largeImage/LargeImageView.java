/*
 * Three pieces of state decide where the picture is drawn: the fit scale, derived from the view
 * and source sizes, the user zoom in scale, and the offsets of the picture's corner. onDraw
 * translates by the offsets and scales by fit times zoom. Each way of installing a picture ends in
 * show, which resets zoom and centres it. Decoder-backed pictures arrive later through
 * BlockImageLoader's callback, and setting a drawable directly cancels a pending load so a late
 * decode cannot replace it. Gesture handlers and zoomTo change the offsets and then clamp them to
 * the allowed range.
 */
package com.selsaria.skimagelib.largeImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.selsaria.skimagelib.largeImage.factory.BitmapDecoderFactory;

// Shows one picture fitted into the view; pinch or double tap zooms, dragging and flinging pan.
// Taps and long presses still reach the view's click listeners.
public class LargeImageView extends View implements ILargeImageView {
    /**
     * Double tap compares the zoom with half of this, 1.5: any zoom below 1.5 jumps in to 3, and
     * any zoom at or above it returns to the fitted size.
     */
    private static final float DOUBLE_TAP_SCALE = 3f;

    /**
     * One loader per view, so its generation counter drops the result of an earlier factory once a
     * newer setImage or setImageDrawable call has come in.
     */
    private final BlockImageLoader loader = new BlockImageLoader();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final OverScroller scroller;
    private BlockImageLoader.OnImageLoadListener onImageLoadListener;

    private Drawable drawable;
    // Size of the source picture, 0 while only a placeholder (or a drawable without size) is shown.
    private int imageWidth;
    private int imageHeight;
    /**
     * True once a decoded bitmap or a caller's drawable is shown; it stays false for a placeholder
     * and after clearing, and hasLoad returns it.
     */
    private boolean loaded;
    // Zoom relative to the fitted size (1 = whole picture visible), and the picture's top-left
    // corner in view coordinates.
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a new touch grabs the picture where it currently
                // is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps only, so the second tap of a double tap does not also
                // click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The tap point is the focus, so the tapped spot stays under the finger while the
                // zoom changes.
                zoomTo(scale < DOUBLE_TAP_SCALE / 2 ? DOUBLE_TAP_SCALE : 1f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the last position minus the current one, so
                // subtracting them moves the picture with the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The scroller works on the offsets directly, bounded by the same limits
                // clampOffsets uses; on an axis where the picture is smaller than the view both
                // limits are equal, so that axis does not move.
                float total = getFitScale() * scale;
                scroller.fling((int) offsetX, (int) offsetY, (int) velocityX, (int) velocityY,
                        (int) minOffset(getWidth(), imageWidth * total), (int) maxOffset(getWidth(), imageWidth * total),
                        (int) minOffset(getHeight(), imageHeight * total), (int) maxOffset(getHeight(), imageHeight * total));
                // computeScroll then copies each scroller position into the offsets for as long as
                // the fling runs.
                postInvalidateOnAnimation();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying accumulates
                // the pinch; zoomTo clamps the result.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImage(BitmapDecoderFactory decoderFactory) {
        setImage(decoderFactory, null);
    }

    @Override
    public void setImage(BitmapDecoderFactory decoderFactory, Drawable placeholder) {
        // The placeholder is shown at once with size 0, so canZoom stays false and onDraw centres
        // it at its own size; loaded stays false, so no size is reported yet.
        show(placeholder, 0, 0, false);
        // The longer display side caps the decoded bitmap: on a 1080x1920 display a 6000x4000
        // source gets sample size 4 (6000/4 = 1500, which is not above 1920), so a 1500x1000
        // bitmap is decoded while the sizes passed on stay 6000x4000.
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        loader.load(decoderFactory, maxSide, new BlockImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, int width, int height) {
                // onDraw sets bounds to the source size, so the sub-sampled bitmap is stretched
                // back to source coordinates and the fit scale is computed from the source size.
                show(new BitmapDrawable(getResources(), bitmap), width, height, true);
            }

            @Override
            public void onFailed(Exception e) {
                // On failure the placeholder stays on screen and only the listener hears of it.
                if (onImageLoadListener != null) {
                    onImageLoadListener.onLoadFail(e);
                }
            }
        });
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // A null bitmap clears the view, like setImageDrawable(null).
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Cancelling first means a decode still running for an earlier factory is dropped when it
        // finishes, instead of replacing this drawable.
        loader.cancel();
        if (drawable == null) {
            show(null, 0, 0, false);
        } else {
            // Negative intrinsic sizes become 0, which keeps canZoom false so onDraw stretches the
            // drawable over the view; loaded is still true, and the listener is told 0 x 0.
            show(drawable, Math.max(drawable.getIntrinsicWidth(), 0),
                    Math.max(drawable.getIntrinsicHeight(), 0), true);
        }
    }

    private void show(Drawable newDrawable, int width, int height, boolean isLoaded) {
        // The old drawable's callback is cleared so its invalidations stop reaching this view, and
        // the new one's is set so it can ask for redraws; verifyDrawable accepts only the current
        // one.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        drawable = newDrawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        imageWidth = width;
        imageHeight = height;
        loaded = isLoaded;
        // Any fling is stopped and zoom reset before centring, so each new picture starts fitted;
        // centerImage depends on imageWidth and imageHeight being set just above.
        scroller.forceFinished(true);
        scale = 1f;
        centerImage();
        invalidate();
        // Only a real picture or drawable is reported; placeholders and clearing are not.
        if (loaded && onImageLoadListener != null) {
            onImageLoadListener.onLoadImageSize(imageWidth, imageHeight);
        }
    }

    @Override
    public void setScale(float scale) {
        // The view's centre is the focus, so the picture point at the centre stays there.
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public boolean hasLoad() {
        return loaded;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
        this.onImageLoadListener = listener;
    }

    @Override
    public BlockImageLoader.OnImageLoadListener getOnImageLoadListener() {
        return onImageLoadListener;
    }

    private boolean canZoom() {
        // Zoom, pan and fitted drawing all need both sizes. Before layout the view is 0 x 0 and a
        // placeholder has image size 0, and either case leaves touches to View's default handling.
        return drawable != null && imageWidth > 0 && imageHeight > 0 && getWidth() > 0 && getHeight() > 0;
    }

    private float getFitScale() {
        if (!canZoom()) {
            return 1f;
        }
        // The smaller ratio makes the whole picture fit: a 6000x4000 source in a 1080x1920 view
        // gives min(0.18, 0.48) = 0.18, so it is drawn 1080x720 at zoom 1.
        return Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
    }

    // Allows zooming in until a source pixel covers at least two screen pixels, and at least 4x.
    private float getMaxScale() {
        // For example, a fit scale of 0.18 gives about 11.1, while a fit scale of 0.8 gives 2.5,
        // so 4 is used instead.
        return Math.max(4f, 2f / getFitScale());
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        if (!canZoom()) {
            return;
        }
        // Never below 1, so the picture cannot shrink below its fitted size.
        newScale = Math.max(1f, Math.min(newScale, getMaxScale()));
        // Keeps the picture point under the focus in place.
        offsetX = focusX - (focusX - offsetX) * newScale / scale;
        offsetY = focusY - (focusY - offsetY) * newScale / scale;
        // scale is replaced only after both offsets have used the old value in the ratio newScale
        // / scale.
        scale = newScale;
        // Clamping after the focus shift pulls the picture back if zooming out would leave a gap
        // at an edge.
        clampOffsets();
        invalidate();
    }

    private void centerImage() {
        float total = getFitScale() * scale;
        // Centring offsets: for a picture larger than the view on an axis, the offset on that axis
        // is negative.
        offsetX = (getWidth() - imageWidth * total) / 2;
        offsetY = (getHeight() - imageHeight * total) / 2;
    }

    // A picture smaller than the view is centred; a larger one may not leave a gap at its edges.
    private static float minOffset(int viewSize, float imageSize) {
        // Worked example: a 1080 view with a 2160 picture allows offsets from -1080 to 0; a 540
        // picture gives 270 for both limits, so it stays centred.
        return imageSize <= viewSize ? (viewSize - imageSize) / 2 : viewSize - imageSize;
    }

    private static float maxOffset(int viewSize, float imageSize) {
        return imageSize <= viewSize ? (viewSize - imageSize) / 2 : 0;
    }

    private void clampOffsets() {
        float total = getFitScale() * scale;
        // Each axis is held between its two limits independently.
        offsetX = Math.max(minOffset(getWidth(), imageWidth * total),
                Math.min(offsetX, maxOffset(getWidth(), imageWidth * total)));
        offsetY = Math.max(minOffset(getHeight(), imageHeight * total),
                Math.min(offsetY, maxOffset(getHeight(), imageHeight * total)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit scale, so offsets computed for the old size no longer fit;
        // zoom is dropped and the picture is centred again.
        scale = 1f;
        centerImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a zoomable picture, View's own handling still gives clicks and long clicks.
        if (!canZoom()) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, the scale detector first; returning true keeps the rest
        // of the gesture coming to this view.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame of a running fling copies the scroller's position into the offsets and asks
        // for another frame; once it ends, nothing more is posted.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        if (!canZoom()) {
            // A placeholder, or a drawable without a size: centred at its own size, or stretched
            // over the view when it has none.
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                int left = (getWidth() - dw) / 2;
                int top = (getHeight() - dh) / 2;
                drawable.setBounds(left, top, left + dw, top + dh);
            } else {
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
            drawable.draw(canvas);
            return;
        }
        // The canvas is moved to the picture's corner and scaled by fit times zoom, so the
        // drawable is laid out at source size; restoreToCount undoes both for anything drawn
        // later.
        float total = getFitScale() * scale;
        int saveCount = canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(total, total);
        drawable.setBounds(0, 0, imageWidth, imageHeight);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
