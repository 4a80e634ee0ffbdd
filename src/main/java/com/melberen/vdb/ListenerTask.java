package com.melberen.vdb;

final class ListenerTask implements Runnable {
	final ServiceListenerAdapter owner;
	private final DownloadService service;
	private final int first;
	private final int second;
	private final TaskItem item;
	private final int extra;

	ListenerTask(ServiceListenerAdapter owner, DownloadService service, int first, int second, TaskItem track, int arg) {
		this.owner = owner;
		this.service = service;
		this.first = first;
		this.second = second;
		this.item = track;
		this.extra = arg;
	}

	@Override
	public final void run() {
		// Drops updates whose service is no longer the connected one, for example after a
		// disconnect sets it to null.
		if (owner.owner.handler != null && service == owner.owner.service) {
			DownloadClient client = owner.owner;
			// second becomes the state for every event, including unhandled codes.
			client.state.state = second;
			// Code 2 copies progress only. Codes 1 and 3 to 5 re-read the full status while
			// connected.
			switch (first) {
				case 2:
					client.state.progress = extra;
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
