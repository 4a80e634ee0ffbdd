/*
 * Lets a listener such as ConnectionListener override only some events; every handler here does
 * nothing, so the events a subclass ignores from Camera.dispatch have no effect.
 */
package com.melberen.ccam;

/**
 * SessionListener with empty handlers, so each subclass overrides only the events it needs.
 */
public abstract class SessionCallback implements SessionListener {
	@Override
	public void onConnected(Camera camera) {
	}

	@Override
	public void onChanged(Camera camera) {
	}

	@Override
	public void onClosed(Camera camera) {
	}

	@Override
	public void onCameraClosed(Camera camera) {
	}

	@Override
	public void onCameraStateChanged(Camera camera) {
	}

	@Override
	public void onCameraUpdated(Camera camera) {
	}

	@Override
	public void onCameraRecordError(Camera camera, int error) {
	}

	@Override
	public void onCameraWifiNetwork(Camera camera, String ssid) {
	}
}
