/*
 * Posted by ClipCallbackPoster.onProbe; forwards the probe result to callback.onProbe on the
 * handler's thread.
 */
package com.melberen.vdb;

final class DeliverProbeTask implements Runnable {
	final ClipCallbackPoster poster;
	private final ProbeResult probeResult;

	DeliverProbeTask(ClipCallbackPoster poster, ProbeResult probeResult) {
		this.poster = poster;
		this.probeResult = probeResult;
	}

	@Override
	public final void run() {
		poster.controller.callback.onProbe(probeResult);
	}
}
