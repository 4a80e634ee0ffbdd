/*
 * Moves service progress callbacks onto the client's Handler thread by posting a ListenerTask for
 * each event, so the client's status and its onStateChanged hook are always updated there.
 */
package com.melberen.vdb;

final class ServiceListenerAdapter implements ProgressListener {
	final DownloadClient owner;

	ServiceListenerAdapter(DownloadClient owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressUpdate(DownloadService service, int event, int state, TaskItem item, int progress) {
		owner.handler.post(new ListenerTask(this, service, event, state, item, progress));
	}

}
