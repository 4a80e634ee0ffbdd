package com.melberen.ccam;

final class SessionEventForwarder extends SessionCallback {
	final Session owner;

	SessionEventForwarder(Session owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onIncoming(Camera packet) {
		owner.onIncoming(packet);
	}

	@Override
	public final void onOutgoing(Camera packet) {
		owner.onOutgoing(packet);
	}

	@Override
	public final void onClosed(Camera packet) {
		owner.onClosed(packet);
	}
}
