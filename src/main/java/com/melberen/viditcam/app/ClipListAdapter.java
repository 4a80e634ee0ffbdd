/*
 * Clip-set adapter that answers a clip click by resolving the key to its MediaItem and passing
 * that item, with its thumbnail bitmap from the same adapter, to the owning VideoTabsController.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.vdb.ClipController;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.MediaItem;

/**
 * the adapter for clips with "buffered", "marked", for files with "downloaded"
 */
final class ClipListAdapter extends ClipSetAdapter {

    final VideoTabsController owner;

    public ClipListAdapter(VideoTabsController controller, BaseActivity activity, ClipController clipSource, int pageIndex) {
        super(activity, clipSource, pageIndex);
        this.owner = controller;
    }

    @Override
    final void onClipClick(ClipSetAdapter adapter, ClipKey key) {
        MediaItem clip = adapter.getClipByKey(key);
        // A key that resolves to no clip is ignored.
        if (clip != null) {
            Bitmap bitmap = adapter.getBitmap(clip);
            owner.onClipThumbnail(bitmap, clip);
        }
    }
}
