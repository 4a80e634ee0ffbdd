package com.melberen.ccam;

/**
 * SessionListener with empty handlers, so each subclass overrides only the events it needs.
 */
public abstract class SessionCallback implements SessionListener {
	@Override
	public void onIncoming(Camera camera) {
	}

	@Override
	public void onOutgoing(Camera camera) {
	}

	@Override
	public void onClosed(Camera camera) {
	}

	@Override
	public void onCameraConnected(Camera camera) {
	}

	@Override
	public void onCameraDisconnected(Camera camera) {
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
