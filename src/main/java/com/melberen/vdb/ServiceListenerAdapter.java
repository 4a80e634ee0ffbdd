package com.melberen.vdb;

final class ServiceListenerAdapter implements ProgressListener {
	final DownloadClient owner;

	ServiceListenerAdapter(DownloadClient owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressUpdate(DownloadService service, int first, int second, TaskItem track, int arg) {
		// Reposts each update to the client's handler so state changes there.
		owner.handler.post(new ListenerTask(this, service, first, second, track, arg));
	}

}
