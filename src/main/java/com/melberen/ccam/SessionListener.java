package com.melberen.ccam;

/**
 * Events of one camera, delivered on the main thread in this order of life: onOutgoing when a
 * connection attempt starts, onIncoming once connected, then for every state update onOutgoing,
 * onCameraDisconnected and onCameraUpdated, onCameraItemChanged for an event code and
 * onCameraError for an event text the camera sends, and onClosed followed by onCameraConnected
 * when the connection is gone.
 */
public interface SessionListener {
	void onIncoming(Camera camera);
	void onOutgoing(Camera camera);
	void onClosed(Camera camera);
	void onCameraConnected(Camera camera);
	void onCameraDisconnected(Camera camera);
	void onCameraUpdated(Camera camera);
	void onCameraItemChanged(Camera camera, int type);
	void onCameraError(Camera camera, String error);
}
