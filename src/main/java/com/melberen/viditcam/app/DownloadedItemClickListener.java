package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.melberen.vdb.MediaItem;

/**
 * Shared by the buffered, marked and downloaded lists, whose adapters are all ClipSetAdapter, so
 * the cast holds.
 */
final class DownloadedItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoTabsController owner;

    DownloadedItemClickListener(VideoTabsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClipSetAdapter adapter = (ClipSetAdapter)parent.getAdapter();
        MediaItem clip = adapter.getClip(position);
        // A position with no clip is ignored.
        if (clip != null) {
            Bitmap bitmap = adapter.getBitmap(clip);
            owner.onClipThumbnail(bitmap, clip);
        }
    }
}
