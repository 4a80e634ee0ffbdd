/*
 * Snapshot of download progress, state, current task and queued items, filled by
 * TaskQueue.copyStatus.
 */
package com.melberen.vdb;

import java.util.List;

public final class DownloadStatus {
	public int progress;
	public TaskItem current;
	public List<TaskItem> items;
	public int state;
}
