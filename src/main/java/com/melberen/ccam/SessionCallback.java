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
	public void onCameraItemChanged(Camera camera, int type) {
	}

	@Override
	public void onCameraError(Camera camera, String error) {
	}
}
