/*
 * Carries one client event from a socket thread to the main looper, where run hands it, with the
 * sending client, to Camera.dispatch.
 */
package com.melberen.ccam;

final class CameraEventRunnable implements Runnable {
	final Camera owner;
	private final CameraClient client;
	private final int event;
	private final int value;
	private final String text;

	CameraEventRunnable(Camera owner, CameraClient client, int event, int value, String text) {
		this.owner = owner;
		this.client = client;
		this.event = event;
		this.value = value;
		this.text = text;
	}

	@Override
	public final void run() {
		owner.dispatch(client, event, value, text);
	}
}
