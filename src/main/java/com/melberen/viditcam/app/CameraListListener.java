/*
 * Session listener that keeps the adapter's rows in step with the adapter's own session and
 * ignores events from any other session. List, error and timeout events redraw every row, a camera
 * event rebinds only that camera's visible row, and connection changes also notify the adapter
 * subclass.
 */
package com.melberen.viditcam.app;

import android.view.View;

import com.melberen.ccam.Camera;
import com.melberen.ccam.Session;
import com.melberen.ccam.SessionChangeListener;

final class CameraListListener implements SessionChangeListener {
	final CameraListAdapterBase adapter;
	CameraListListener(CameraListAdapterBase adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onListChanged(Session session) {
		if (session == this.adapter.cameraList) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onCameraChanged(Session session, Camera camera) {
		if (session == this.adapter.cameraList) {
			// rebind only the row of this camera, if it is visible
			int pos = this.adapter.cameraList.indexOf(camera);
			// A negative index means the camera is not listed, and a null child means its row is
			// off screen; in both cases nothing is rebound.
			if (pos >= 0) {
				View vChild = this.adapter.getChildViewAt(pos);
				if (vChild != null) {
					CameraViewHolder holder = (CameraViewHolder)vChild.getTag();
					this.adapter.bindView(holder, pos);
				}
			}
		}
	}

	@Override
	public final void onConnectedChanged(Session session) {
		if (session == this.adapter.cameraList) {
			this.adapter.notifyDataSetChanged();
			// The subclass hook runs after the redraw request, so CameraListAdapter can react to
			// the new connected count.
			this.adapter.onCameraListChanged();
		}
	}

	@Override
	public final void onSessionError(Session session) {
		if (session == this.adapter.cameraList) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onSessionTimeout(Session session) {
		if (session == this.adapter.cameraList) {
			this.adapter.notifyDataSetChanged();
		}
	}

}
