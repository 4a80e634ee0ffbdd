/*
 * Runs on the UI thread with a decoded playlist poster: the Chunk target's pageIndex is looked up
 * by id in the store's state to get a list position, the bitmap replaces the cache entry keyed by
 * that entry's index, and a visible row is rebound through bindItem only after a successful
 * replace. Entries no longer in the state are dropped.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.view.View;

import com.melberen.vdb.Chunk;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaEntryList;

final class PlaylistBitmapRunnable implements Runnable {
    final PlaylistLoadCallback callback;
    private final Object data;
    private final Bitmap bitmap;

    PlaylistBitmapRunnable(PlaylistLoadCallback callback, Object data, Bitmap bitmap) {
        this.callback = callback;
        this.data = data;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        PlaylistAdapterBase adapter = callback.adapter;
        Chunk chunk = (Chunk) data;
        MediaEntryList store = adapter.playlistStore.getState();
        int index = store.indexById(chunk.target.pageIndex);
        if (index >= 0) {
            MediaEntry item = store.getItem(index);
            if (adapter.bitmapCache.replace(Integer.valueOf(item.index), bitmap)) {
                View child = adapter.getChildViewAt(index);
                if (child != null) {
                    PlaylistViewHolder h = (PlaylistViewHolder) child.getTag();
                    adapter.bindItem(h, index, item, bitmap);
                }
            }
        }
    }
}
