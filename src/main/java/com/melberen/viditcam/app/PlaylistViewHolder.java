package com.melberen.viditcam.app;

import android.view.View;
import android.widget.ImageView;

import com.melberen.common.VideoTextView;

final class PlaylistViewHolder {
    /**
     * This is 0 for rows bound without a playlist. itemView is set in getView.
     */
    int playlistIndex;  // playlist for current view (index)
    View itemView;  // item view
    ImageView poster;  // thumbnail/bitmap
    VideoTextView titleView;

}
