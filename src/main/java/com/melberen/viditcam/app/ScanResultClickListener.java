/*
 * Row-click listener that toggles the clicked row's check state through the setup activity's scan
 * list adapter.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.AdapterView;

final class ScanResultClickListener implements AdapterView.OnItemClickListener {
    ScanResultClickListener(CameraWifiSetupActivity activity) {
        this.activity = activity;
    }

    final CameraWifiSetupActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is read at click time, so it must exist before the first click.
        activity.scanListAdapter.toggleCheckState(view, position);
    }
}
