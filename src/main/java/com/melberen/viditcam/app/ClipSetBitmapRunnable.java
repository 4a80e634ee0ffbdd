/*
 * Runs on the UI thread with a decoded poster: it finds the Chunk's target clip in the adapter's
 * list, stores the bitmap under the clip's parent tag, and rebinds the row if it is on screen.
 * Clips that have left the list are ignored, and nothing is rebound unless the cache's replace
 * reports success.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.view.View;

import com.melberen.vdb.Chunk;
import com.melberen.vdb.MediaItem;

final class ClipSetBitmapRunnable implements Runnable {
    final ClipSetLoadCallback callback;
    private final Object data;
    private final Bitmap bitmap;

    ClipSetBitmapRunnable(ClipSetLoadCallback callback, Object data, Bitmap bitmap) {
        this.callback = callback;
        this.data = data;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ClipSetAdapter adapter = callback.adapter;

        Chunk chunk = (Chunk) data;
        int index = adapter.clipList.indexOf(chunk.target);
        if (index >= 0) {
            MediaItem clip = (MediaItem) adapter.clipList.getItem(index);
            if (clip != null) {
                if (adapter.bitmapCache.replace(clip.parent.tag, bitmap)) {
                    View child = adapter.getChildViewAt(index);
                    if (child != null) {
                        adapter.bindBitmap((ClipSetViewHolder) child.getTag(), clip, bitmap);
                    }
                }
            }
        }
    }
}
