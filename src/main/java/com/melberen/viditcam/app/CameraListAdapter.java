/*
 * Concrete camera list adapter wired to CameraListActivity. Row clicks ask to confirm a
 * disconnect, row button clicks open a popup, and connection changes can refresh the activity.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.ListView;

final class CameraListAdapter extends CameraListAdapterBase {
	final CameraListActivity	activity;
	public CameraListAdapter(CameraListActivity activity, ListView listView) {
		super(activity, activity.getCameraManager(), listView);
		this.activity = activity;
	}
	@Override
	public final void onCameraListChanged() {
		// Only a connected count of exactly one triggers this; zero, or two or more, leave the
		// activity alone.
		if (this.activity.listAdapter.getCameraCount() == 1) {
			this.activity.onCamerasConnected();
			this.activity.refreshViews();
		}
	}
	@Override
	public final void onItemClick(int position) {
		this.activity.confirmDisconnect(position);
	}
	@Override
	public final void onItemButtonClick(View view, int position) {
		this.activity.onPopup(view, position);
	}

}
