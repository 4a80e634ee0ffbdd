/*
 * One-shot timer on a Handler of the constructing thread: postDelayed re-arms it and cancels any
 * earlier post, and onExpired runs once per post unless cancel comes first.
 */
package com.melberen.common;

import android.os.Handler;

public abstract class DelayedAction {

	private Handler handler;
	/**
	 * Non-null exactly while a post is outstanding; the runnable checks it before firing.
	 */
	Runnable pending;
	public int state;

	private Runnable action;

	public DelayedAction() {
		this.handler = new Handler();
	}

	public abstract void onExpired(DelayedAction action);

	public final void cancel() {
		if (this.pending != null) {
			this.handler.removeCallbacks(this.pending);
			this.pending = null;
		}
	}

	public final void postDelayed(int delay) {
		cancel();
		if (this.action == null) {
			this.action = new DelayedActionRunnable(this);
		}
		this.pending = this.action;
		this.handler.postDelayed(this.pending, delay);
	}

}
