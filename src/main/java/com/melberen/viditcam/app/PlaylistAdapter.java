/*
 * Playlist adapter that, when the entry at a page index is clicked, passes that entry and its
 * thumbnail bitmap to the owning VideoTabsController.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.vdb.ClipController;
import com.melberen.vdb.MediaEntry;

final class PlaylistAdapter extends PlaylistAdapterBase {
    final VideoTabsController owner;

    public PlaylistAdapter(VideoTabsController controller, BaseActivity activity, ClipController clipSource) {
        super(activity, clipSource);
        this.owner = controller;
    }

    @Override
    final void onItemClick(PlaylistAdapterBase adapter, int pageIndex) {

        MediaEntry entry = adapter.getItemAt(pageIndex);
        // Null entries and entries whose count is zero or less are ignored.
        if (entry != null && entry.count > 0) {
            Bitmap bitmap = adapter.getBitmap(entry);
            owner.onPlaylistThumbnail(bitmap, entry);
        }
    }
}
