/*
 * Receives the chosen image paths, or a cancellation, from GalleryReviewActivity.
 */
package com.syvolix.gallery;

import java.util.ArrayList;

public interface GalleryReviewChoiceListener {
    public void OnItemsChoiced(ArrayList<String> stringList);

    public void OnNothingChoiced();
}
