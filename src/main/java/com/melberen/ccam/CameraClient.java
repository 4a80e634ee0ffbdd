/*
 * Links ccam's callbacks to one Camera: each callback runs on a socket thread and posts an event
 * tagged with this client, so the camera can tell the current connection from a replaced one. Int
 * events become EVENT_CODE with the value, and string events become EVENT_TEXT with the text. The
 * remaining methods are other names for CcamClient requests.
 */
package com.melberen.ccam;

import java.net.InetAddress;

/**
 * The ccam client of one connection to a camera. Its socket threads only post to the owner, which
 * handles every event on the main thread.
 */
public final class CameraClient extends CcamClient {
	final Camera owner;

	CameraClient(Camera owner, InetAddress address, int port) {
		super(address, port);
		this.owner = owner;
	}

	@Override
	public final void onConnected() {
		owner.post(this, Camera.EVENT_CONNECTED, 0, null);
	}

	@Override
	public final void onDisconnected() {
		owner.post(this, Camera.EVENT_CLOSED, 0, null);
	}

	@Override
	public final void onTick() {
		owner.post(this, Camera.EVENT_TICK, 0, null);
	}

	@Override
	public final void onStringEvent(String value) {
		owner.post(this, Camera.EVENT_TEXT, 0, value);
	}

	@Override
	public final void onIntEvent(int value) {
		owner.post(this, Camera.EVENT_CODE, value, null);
	}

	/**
	 * asks again for the whole state, as after connecting
	 */
	public final void activate() {
		sendInit();
	}

	public final void requestCapacity() {
		requestStorage();
	}

	public final void startRecording() {
		requestRecordStart();
	}

	public final void stopRecording() {
		requestRecordStop();
	}
}
