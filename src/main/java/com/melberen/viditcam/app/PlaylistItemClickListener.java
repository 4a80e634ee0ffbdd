/*
 * Item-click listener for the playlist list: it looks up the clicked row's MediaEntry and sends it
 * with its thumbnail to the controller.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.melberen.vdb.MediaEntry;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoTabsController owner;

    PlaylistItemClickListener(VideoTabsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the list's adapter to be a PlaylistAdapterBase.
        PlaylistAdapterBase adapter = (PlaylistAdapterBase)parent.getAdapter();
        MediaEntry entry = (MediaEntry)adapter.getItem(position);
        // Rows with no entry or a count of zero or less do nothing.
        if (entry != null && entry.count > 0) {
            Bitmap bitmap = adapter.getBitmap(entry);
            owner.onPlaylistThumbnail(bitmap, entry);
        }
    }
}
