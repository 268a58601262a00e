/*
 * Creates a BitmapRegionDecoder over the stored InputStream each time made is called.
 */
package com.selsaria.skimagelib.largeImage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {
    private InputStream inputStream;

    public InputStreamBitmapDecoderFactory(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        // isShareable is false, so the decoder copies the input data instead of referencing it.
        return BitmapRegionDecoder.newInstance(inputStream, false);
    }
}
