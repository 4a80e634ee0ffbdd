/*
 * Runnable that recycles the view's listener, or does nothing when none is set.
 */
package com.melberen.vdb;

final class PendingRefreshTask implements Runnable {
	final SlideView view;
	
	PendingRefreshTask(SlideView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.listener != null) {
			view.listener.recycle();
		}
	}

}
