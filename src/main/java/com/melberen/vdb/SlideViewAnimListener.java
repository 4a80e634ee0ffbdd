/*
 * Delayed action whose expiry advances the view's scroll animation by one step through stepScroll.
 */
package com.melberen.vdb;

import com.melberen.common.DelayedAction;

final class SlideViewAnimListener extends DelayedAction {

	final SlideView view;

	SlideViewAnimListener(SlideView slideView) {
		view = slideView;
	}

	@Override
	public void onExpired(DelayedAction obj) {
		view.stepScroll();
	}

}
