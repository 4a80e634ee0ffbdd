/*
 * Turns a tap on a camera list row into onCameraClicked with the row index; the clicked view and
 * row id are ignored.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class CameraListItemClickListener implements OnItemClickListener {
    final CameraListActivity activity;

    CameraListItemClickListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View clickedView, int clickedIndex, long l) {

        this.activity.onCameraClicked(clickedIndex);
    }
}
