/*
 * Receives a service event code, state, task and progress; ServiceListenerAdapter implements it.
 */
package com.melberen.vdb;

public interface ProgressListener {
	public void onProgressUpdate(DownloadService service, int event, int state, TaskItem item, int progress);
}
