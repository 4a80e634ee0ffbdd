/*
 * Added to a Camera with addListener. Camera.dispatch calls these from a copy of its listener
 * list, so a handler may remove itself. A camera stopped by close gets no onClosed.
 */
package com.melberen.ccam;

/**
 * Events of one camera, delivered on the main thread in this order of life: onChanged when a
 * connection attempt starts, onConnected once connected, then for every state update onChanged,
 * onCameraStateChanged and onCameraUpdated, onCameraRecordError for an error code and
 * onCameraWifiNetwork for a network name the camera sends, and onClosed followed by
 * onCameraClosed when the connection is gone.
 */
public interface SessionListener {
	void onConnected(Camera camera);
	void onChanged(Camera camera);
	void onClosed(Camera camera);
	void onCameraClosed(Camera camera);
	void onCameraStateChanged(Camera camera);
	void onCameraUpdated(Camera camera);
	void onCameraRecordError(Camera camera, int error);
	void onCameraWifiNetwork(Camera camera, String ssid);
}
