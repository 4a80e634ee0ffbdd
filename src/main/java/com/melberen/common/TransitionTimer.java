/*
 * Tick handler for TransitionRunner: each expiry reads the wall-clock ms elapsed since start, then
 * either finishes every state or advances those whose start delay has passed.
 */
package com.melberen.common;

final class TransitionTimer extends DelayedAction {

	final TransitionRunner owner;

	TransitionTimer(TransitionRunner run) {
		this.owner = run;
	}

	@Override
	public final void onExpired(DelayedAction action) {
		int elapsed = (int) (System.currentTimeMillis() - this.owner.startTime);
		int started;
		int idx;
		ViewState s;
		// Finishing calls reverse to set final values and does not repost, which ends the run.
		if (elapsed >= this.owner.duration) {
			for (idx = 0; idx < this.owner.steps.size(); idx++) {
				s = this.owner.steps.get(idx);
				s.state.reverse(this.owner.reversed);
				this.owner.applyStep(s);
			}
			this.owner.onComplete(this.owner, this.owner.reversed);
			return;
		}
		// The next tick is scheduled before the update work runs; onEnd is called after every
		// intermediate tick.
		this.owner.timer.postDelayed(this.owner.interval);
		for (idx = 0; idx < this.owner.steps.size(); idx++) {
			s = this.owner.steps.get(idx);
			// startDelay is a per-state delay in ms; for example, duration 300, startDelay 100 and
			// elapsed 250 give update(..., 200, 150).
			started = s.state.startDelay;
			if (elapsed > started) {
				s.state.update(this.owner.reversed, this.owner.duration - started, elapsed - started);
				this.owner.applyStep(s);
			}
		}
		this.owner.onEnd();
	}

}
