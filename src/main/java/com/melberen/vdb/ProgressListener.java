package com.melberen.vdb;

/**
 * DownloadClient registers one through ServiceListenerAdapter when it connects.
 */
public interface ProgressListener {
	public void onProgressUpdate(DownloadService service, int first, int second, TaskItem track, int arg);
}
