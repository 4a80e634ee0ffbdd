/*
 * Receives each decoded playlist poster with its Chunk and posts it to the activity's UI thread,
 * where PlaylistBitmapRunnable updates the cache and row.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.vdb.DecodeCallback;

final class PlaylistLoadCallback implements DecodeCallback {
    final PlaylistAdapterBase adapter;

    PlaylistLoadCallback(PlaylistAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDecoded(Bitmap bitmap, Object data) {
        adapter.activity.runOnUiThread(new PlaylistBitmapRunnable(this, data, bitmap));
    }
}
