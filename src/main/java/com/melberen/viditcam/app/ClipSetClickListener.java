/*
 * Forwards a poster click to the adapter's onClipClick with the clip key held in the
 * ClipSetViewHolder tagged on the view; untagged views are ignored.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class ClipSetClickListener implements View.OnClickListener {
    final ClipSetAdapter adapter;

    ClipSetClickListener(ClipSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ClipSetViewHolder h = (ClipSetViewHolder) v.getTag();
        if (h != null) {
            adapter.onClipClick(adapter, h.clip);
        }
    }

}
