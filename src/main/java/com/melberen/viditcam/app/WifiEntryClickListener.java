/*
 * Handles taps on a row's check button: reads the row holder stored as the button's tag and
 * reports its current position to the adapter; views without a tag are ignored.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.view.View.OnClickListener;

final class WifiEntryClickListener implements OnClickListener {
    final WifiListAdapter adapter;

    WifiEntryClickListener(WifiListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        WifiEntryHolder holder = (WifiEntryHolder)view.getTag();
        if (holder == null) return;
        adapter.onEntrySelected(holder.position);
    }
}
