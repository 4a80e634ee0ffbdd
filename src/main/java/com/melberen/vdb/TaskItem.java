/*
 * A download task: the index TaskQueue assigns, its DownloadInfo and its name.
 */
package com.melberen.vdb;

public final class TaskItem {
	public int index;
	public DownloadInfo info;
	public String name;
}
