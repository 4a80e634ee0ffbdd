/*
 * Wraps a TaskItem added by enqueueTask; takeNext acts only on state 0.
 */
package com.melberen.vdb;

final class PendingTask {
	TaskItem item;
	int state;
	int retries;

	public PendingTask(TaskItem track) {
		this.state = 0;
		this.retries = 0;
		this.item = track;
	}
}
