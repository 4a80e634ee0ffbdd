/*
 * Forwards a poster click to the adapter's onItemClick with the playlist index kept in the
 * PlaylistViewHolder tagged on the view; untagged views are ignored.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class PlaylistClickListener implements View.OnClickListener {
    final PlaylistAdapterBase adapter;

    PlaylistClickListener(PlaylistAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        PlaylistViewHolder h = (PlaylistViewHolder) v.getTag();
        if (h != null) {
            adapter.onItemClick(adapter, h.playlistIndex);
        }

    }


}
