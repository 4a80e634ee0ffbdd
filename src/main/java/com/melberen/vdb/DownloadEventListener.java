/*
 * Forwards download service events to the owning sender's client by task index: event 2 reports
 * progress, 3 a start, 4 a failure, and 5 completion along with the task's name; other event codes
 * are ignored.
 */
package com.melberen.vdb;

final class DownloadEventListener implements ProgressListener {
	final LocalClipSender owner;

	DownloadEventListener(LocalClipSender owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onProgressUpdate(DownloadService service, int event, int state, TaskItem item, int progress) {
        switch (event) {
        default:
            break;
        case 2:
        	owner.client.onDownloadProgress(item.index, progress);
        	break;
        case 3:
        	owner.client.onDownloadStarted(item.index);
            break;
        case 4:
        	owner.client.onDownloadFailed(item.index);
            break;
        case 5:
        	owner.client.onDownloadDone(item.index, item.name);
            break;
        }
	}
}
