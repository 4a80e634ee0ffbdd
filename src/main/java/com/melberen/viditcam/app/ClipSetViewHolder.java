/*
 * Per-row state stored as the tag of both the row and its poster; clip is the key passed on click,
 * and getView fills in poster and titleView after construction.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.ImageView;

import com.melberen.common.VideoTextView;
import com.melberen.vdb.ClipKey;

final class ClipSetViewHolder {
    ClipKey clip;
    final View itemView;  // item view
    ImageView poster;  // thumbnail/bitmap
    VideoTextView titleView;

    public ClipSetViewHolder(View itemView) {
        this.itemView = itemView;
    }

}
