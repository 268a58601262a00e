/*
 * Declares what a large-image view offers: loading from a region-decoder factory (optionally with
 * a placeholder), a bitmap, a drawable or a resource, getting and setting scale, reporting load
 * state and image size, and a BlockImageLoader load listener.
 */
package com.selsaria.skimagelib.largeImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.selsaria.skimagelib.largeImage.factory.BitmapDecoderFactory;

interface ILargeImageView {
    void setImage(BitmapDecoderFactory decoderFactory);

    void setImage(BitmapDecoderFactory decoderFactory, Drawable placeholder);

    void setImage(Bitmap bitmap);

    void setImage(Drawable drawable);

    void setImage(@DrawableRes int resId);

    void setImageDrawable(Drawable drawable);

    void setScale(float scale);

    float getScale();

    boolean hasLoad();

    int getImageHeight();

    int getImageWidth();

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();
}
