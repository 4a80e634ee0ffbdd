/*
 * Out-parameter that TaskQueue.takeNext fills with the worker's next action and its details.
 */
package com.melberen.vdb;

final class NextTask {
	TaskItem item;
	int action;
	int status;
	int phase;
	int progress;
	int count;
}
