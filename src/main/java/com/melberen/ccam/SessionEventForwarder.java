/*
 * Adapts SessionCallback to a Session: each of the three Camera callbacks is passed unchanged to
 * the same-named method on the owning Session.
 */
package com.melberen.ccam;

final class SessionEventForwarder extends SessionCallback {
	final Session owner;

	SessionEventForwarder(Session owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onConnected(Camera camera) {
		owner.onConnected(camera);
	}

	@Override
	public final void onChanged(Camera camera) {
		owner.onChanged(camera);
	}

	@Override
	public final void onClosed(Camera camera) {
		owner.onClosed(camera);
	}
}
