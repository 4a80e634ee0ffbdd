/*
 * Drives a timed animation over a list of view and TransitionState pairs. start prepares and
 * applies every state at once, then a TransitionTimer ticks every 10 ms. Each tick updates the
 * states from elapsed wall-clock time until the duration passes, and then it completes them.
 * Subclasses hook onStart, onEnd and onComplete.
 */
package com.melberen.common;

import android.view.View;

import java.util.ArrayList;

public class TransitionRunner {
	int duration;
	long startTime;
	boolean reversed;
	int interval;

	ArrayList<ViewState> steps = new ArrayList();
	DelayedAction timer;

	public final void start(int duration, boolean reverse) {
		// Cancels any earlier run's pending tick, since both runs share one timer.
		stop();
		this.startTime = System.currentTimeMillis();
		this.reversed = reverse;
		this.duration = duration;
		this.interval = 10;
		if (this.timer == null) {
			this.timer = new TransitionTimer(this);
		}
		onStart(this.reversed);
		for (int idx = 0; idx < this.steps.size(); idx++) {
			ViewState s = this.steps.get(idx);
			s.state.prepare(reverse);
			applyStep(s);
		}
		this.timer.postDelayed(this.interval);
	}

	protected void onStart(boolean reverse) {
	}

	final void applyStep(ViewState s) {
		s.state.apply(s.state, s.view, this.reversed);
	}

	public final void addTarget(View view, TransitionState state) {
		this.steps.add(new ViewState(view, state));
	}

	protected void onComplete(TransitionRunner runner, boolean reverse) {
	}

	protected void onEnd() {
	}

	public final void stop() {
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	public static RectTransition computeBounds(View srcView, View dstView, int scrollY) {
		RectTransition rect = new RectTransition();
		DisplayUtils.getRelativeRect(dstView, srcView, rect.currentRect);
		int w = rect.currentRect.width();
		int h = rect.currentRect.height();
		int offsetX = w * 0 / 100;
		// Only the end rect moves: with height 200 and scrollY 50 it is shifted down by 100 px,
		// while the start rect keeps the current position.
		int offsetY = h * scrollY / 100;
		rect.endRect.set(rect.currentRect);
		rect.endRect.offset(offsetX, offsetY);
		offsetY = h * 0 / 100;
		rect.startRect.set(rect.currentRect);
		rect.startRect.offset(offsetX, offsetY);
		return rect;
	}

	public static AlphaTransition createAlphaTransition(float endAlpha) {
		return new AlphaTransition(endAlpha);
	}

}
