/*
 * Forwards a remuxer's async events to DownloadService.onRemuxProgress, passing the state and time
 * but dropping the fps argument.
 */
package com.melberen.vdb;

final class RemuxerCallback extends HttpRemuxer {
	final DownloadService service;

	RemuxerCallback(DownloadService service) {
		super(0);
		this.service = service;
	}

	@Override
	public final void onEventAsync(HttpRemuxer remuxer, int state, int time, int fps) {
		service.onRemuxProgress(remuxer, state, time);
	}
}
