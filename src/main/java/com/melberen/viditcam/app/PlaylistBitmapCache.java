/*
 * Adapts the playlist adapter to LinkedCache: the window is exactly the visible rows with no
 * margin, each row's key is its MediaEntry index boxed as an Integer (null when absent), and a
 * poster is requested by sending a status call for that index to the playlist store's display.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.LinkedCache;
import com.melberen.vdb.MediaEntry;

final class PlaylistBitmapCache extends LinkedCache<Integer, Bitmap> {
    final PlaylistAdapterBase adapter;

    PlaylistBitmapCache(PlaylistAdapterBase adapter) {
        this.adapter = adapter;
    }


    @Override
    public final int getFirstIndex() {
        return adapter.listView.getFirstVisiblePosition();
    }

    @Override
    public final Integer keyAt(int index) {
        MediaEntry item = (MediaEntry) adapter.getItem(index);
        return (item == null) ? null : Integer.valueOf(item.index);
    }

    @Override
    public final int getLastIndex() {
        return adapter.listView.getLastVisiblePosition();
    }

    @Override
    public final void requestAt(int index) {
        MediaEntry item = (MediaEntry) adapter.getItem(index);
        if (item != null) {
            adapter.playlistStore.getDisplay().sendStatus(item.index);
        }
    }
}
