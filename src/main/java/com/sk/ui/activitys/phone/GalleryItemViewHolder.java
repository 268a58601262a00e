/*
 * Holder for the head image view of one gallery row.
 */
package com.sk.ui.activitys.phone;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

class GalleryItemViewHolder {
    HeadImageView imageView;
}
