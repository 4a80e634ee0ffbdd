/*
 * Refreshes the playlist bitmap cache on each list event so the cached window follows the visible
 * rows.
 */
package com.melberen.viditcam.app;

import com.melberen.common.EventCallback;

final class PlaylistScrollListener implements EventCallback {
    final PlaylistAdapterBase adapter;

    PlaylistScrollListener(PlaylistAdapterBase adapter) {
        this.adapter = adapter;
    }


    @Override
    public final void onEvent() {
        adapter.bitmapCache.refresh();
    }
}
