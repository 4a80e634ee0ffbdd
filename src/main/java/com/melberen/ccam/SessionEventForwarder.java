package com.melberen.ccam;

final class SessionEventForwarder extends SessionCallback {
	final Session owner;

	SessionEventForwarder(Session owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onConnected(Camera packet) {
		owner.onConnected(packet);
	}

	@Override
	public final void onChanged(Camera packet) {
		owner.onChanged(packet);
	}

	@Override
	public final void onClosed(Camera packet) {
		owner.onClosed(packet);
	}
}
