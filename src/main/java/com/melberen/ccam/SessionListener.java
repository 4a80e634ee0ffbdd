package com.melberen.ccam;

/**
 * Events of one camera, delivered on the main thread in this order of life: onChanged when a
 * connection attempt starts, onConnected once connected, then for every state update onChanged,
 * onCameraStateChanged and onCameraUpdated, onCameraItemChanged for an event code and
 * onCameraError for an event text the camera sends, and onClosed followed by onCameraClosed
 * when the connection is gone.
 */
public interface SessionListener {
	void onConnected(Camera camera);
	void onChanged(Camera camera);
	void onClosed(Camera camera);
	void onCameraClosed(Camera camera);
	void onCameraStateChanged(Camera camera);
	void onCameraUpdated(Camera camera);
	void onCameraItemChanged(Camera camera, int type);
	void onCameraError(Camera camera, String error);
}
