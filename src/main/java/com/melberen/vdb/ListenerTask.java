/*
 * Applies one service progress event to a DownloadClient on the Handler's thread. It copies the
 * state field first for every event, then updates progress or re-reads the full status depending
 * on the event code.
 */
package com.melberen.vdb;

final class ListenerTask implements Runnable {
	final ServiceListenerAdapter owner;
	private final DownloadService service;
	private final int event;
	private final int state;
	private final TaskItem item;
	private final int progress;

	ListenerTask(ServiceListenerAdapter owner, DownloadService service, int event, int state, TaskItem item, int progress) {
		this.owner = owner;
		this.service = service;
		this.event = event;
		this.state = state;
		this.item = item;
		this.progress = progress;
	}

	@Override
	public final void run() {
		// Drops events when the client has no handler or the event came from a service other than
		// the one currently bound, such as one arriving after a disconnect.
		if (owner.owner.handler != null && service == owner.owner.service) {
			DownloadClient client = owner.owner;
			// state is copied for every event, including unhandled codes.
			client.state.state = state;
			switch (event) {
				// Event 2 only updates progress. Events 1, 3, 4 and 5 re-read the whole status
				// from the service. Any other code changes only the state field.
				case 2:
					client.state.progress = progress;
					client.onStateChanged(client);
					break;
				case 1:
				case 3:
				case 4:
				case 5:
					if (client.service != null) {
						client.service.getStatus(client.state);
						client.onStateChanged(client);
					}
					break;
			}
		}
	}

}
