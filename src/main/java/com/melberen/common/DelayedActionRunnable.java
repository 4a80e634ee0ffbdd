package com.melberen.common;

/**
 * Handler callback for a DelayedAction; it clears the pending mark before calling onExpired, so
 * onExpired may post again.
 */
final class DelayedActionRunnable implements Runnable {

	final DelayedAction owner;

	DelayedActionRunnable(DelayedAction action) {
		this.owner = action;
	}

	@Override
	public final void run() {
		if (this.owner.pending != null) {
			this.owner.pending = null;
			this.owner.onExpired(this.owner);
		}
	}

}
