/*
 * Each handler removes the listener before reporting, so an attempt reports only once. The removal
 * is allowed mid-dispatch because dispatch loops over a copy. A camera closed with Camera.close
 * sends no onClosed, so no onError comes then.
 */
package com.melberen.ccam;

/**
 * Hears one connection attempt to a camera, added to it as a listener: onComplete once it is
 * connected, onError with the camera's SSID if the connection closes first. Both pass the listener
 * itself, so the results of a replaced attempt can be told apart.
 */
public abstract class ConnectionListener extends SessionCallback {
	public abstract void onComplete(ConnectionListener listener);

	public abstract void onError(ConnectionListener listener, String error);

	@Override
	public void onConnected(Camera camera) {
		camera.removeListener(this);
		onComplete(this);
	}

	@Override
	public void onClosed(Camera camera) {
		camera.removeListener(this);
		onError(this, camera.getSsid());
	}
}
