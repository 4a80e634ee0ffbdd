/*
 * Posted by postFrameData; delivers the decoded samples to callback.onSamples, reaching the
 * controller directly rather than through a poster.
 */
package com.melberen.vdb;

import com.melberen.common.SampleData;

final class DeliverLoadedTask implements Runnable {
	private final SampleData samples;
	final ClipController controller;

	DeliverLoadedTask(ClipController controller, SampleData samples) {
		this.controller = controller;
		this.samples = samples;
	}

	@Override
	public final void run() {
		controller.callback.onSamples(samples);
	}
	
}
