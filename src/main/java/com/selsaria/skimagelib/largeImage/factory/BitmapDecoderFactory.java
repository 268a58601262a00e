package com.selsaria.skimagelib.largeImage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Produces a fresh BitmapRegionDecoder on demand, so opening the source is deferred until the
 * image is needed.
 */
public interface BitmapDecoderFactory {
    /**
     * create the bitmap decoder
     * @return decoder
     * @throws IOException if the image cannot be opened or is not in the correct format
     */
    BitmapRegionDecoder made() throws IOException;
}
