/*
 * Adapts ClipSetAdapter to LinkedCache: it reports the window of rows to cover, the key for each
 * row (the clip's parent tag, or null for a missing clip), and how to ask for a row's poster, by
 * enqueueing a Chunk for that clip on the clip store's display.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.LinkedCache;
import com.melberen.vdb.Chunk;
import com.melberen.vdb.MediaItem;

final class ClipSetBitmapCache extends LinkedCache<Object, Bitmap> {
    final ClipSetAdapter adapter;

    ClipSetBitmapCache(ClipSetAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final int getFirstIndex() {
        // Widens the visible range by one row on each side: rows 4..9 on screen give a window of
        // 3..10.
        return adapter.listView.getFirstVisiblePosition() - 1;
    }

    @Override
    public final Object keyAt(int index) {
        MediaItem clip = adapter.getClip(index);
        return (clip == null) ? null : clip.parent.tag;
    }

    @Override
    public final int getLastIndex() {
        return adapter.listView.getLastVisiblePosition() + 1;
    }

    @Override
    public final void requestAt(int index) {
        MediaItem clip = adapter.getClip(index);
        if (clip != null) {
            Chunk target = new Chunk(clip, 0, 0, false);
            adapter.clipStore.getDisplay().enqueueChunk(clip, target, 0, 0);
        }
    }
}
