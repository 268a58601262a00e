/*
 * Callbacks from GalleryAdapter for image taps, checkbox changes and checks refused past the
 * limit.
 */
package com.syvolix.gallery;

import android.view.View;
import android.widget.CheckBox;

public interface GalleryItemOnClickListener {
    public void onItemClick(View view, int position);

    public void onItemCheckBoxClick(CheckBox view, int position, boolean isChecked);

    public void nomorePicturesChecked();
}
