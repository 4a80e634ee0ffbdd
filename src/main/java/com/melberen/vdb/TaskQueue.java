/*
 * Coordinates download tasks between callers and one worker thread under the object's monitor.
 * enqueueTask and the remuxer callbacks only record requests and wake the worker. takeNext turns
 * those requests, in priority order, into one action written to a NextTask: announce a new task,
 * report changed progress, report a finish or pause, or start the next pending task. Callbacks
 * count only when they come from the remuxer registered by startSession. Only reset clears the
 * current task so the next one can start.
 */
package com.melberen.vdb;

import java.util.ArrayList;
import java.util.LinkedList;

final class TaskQueue {
	final DownloadService service;
	private LinkedList<TaskItem> pending;
	private LinkedList<PendingTask> commands;
	private TaskItem current;
	private int state;
	private int progress;
	private int requestState;
	private int reportedState;
	private HttpRemuxer remuxer;
	private int counter;
	private boolean waiting;

	TaskQueue(DownloadService service) {
		this.service = service;
		pending = new LinkedList<TaskItem>();
		commands = new LinkedList<PendingTask>();
		current = null;
		state = 0;
		progress = 0;
		requestState = 0;
		reportedState = 0;
		remuxer = null;
		counter = 0;
		waiting = false;
	}

	/**
	 * Registers the session's remuxer so its later callbacks are accepted. state and requestState
	 * both start at 1, so no transition is reported yet. Returns the number of tasks still
	 * pending.
	 */
	final synchronized int startSession(HttpRemuxer remuxer, TaskItem track) {
		this.remuxer = remuxer;
		this.current = track;
		this.state = 1;
		this.requestState = 1;
		this.progress = 0;
		this.reportedState = 0;
		return pending.size();
	}

	private final void notifyWaiter() {
		if (waiting) {
			waiting = false;
			notifyAll();
		}
	}

	final synchronized int reset() {
		remuxer = null;
		current = null;
		progress = 0;
		state = 0;
		requestState = 0;
		reportedState = 0;
		return pending.size();
	}

	/**
	 * Only the active remuxer can request state 2, which takeNext later reports as action 3.
	 */
	final synchronized void markFinished(HttpRemuxer task) {
		if (task == remuxer) {
			requestState = 2;
			notifyWaiter();
		}
	}

	/**
	 * Stores the latest progress. takeNext reports it only when it differs from the last reported
	 * value, so repeated equal updates produce no action.
	 */
	final synchronized void updateProgress(HttpRemuxer task, int progress) {
		if (task == remuxer) {
			reportedState = progress;
			notifyWaiter();
		}
	}

	public final synchronized void copyStatus(DownloadStatus outStatus) {
		outStatus.current = current;
		outStatus.state = state;
		outStatus.progress = progress;
		// A new list is built on each call, so the caller's copy is not affected by later queue
		// changes.
		outStatus.items = new ArrayList<TaskItem>();
		for (TaskItem t : pending) {
			outStatus.items.add(t);
		}
	}

	final synchronized void enqueueTask(TaskItem track) {
		commands.addLast(new PendingTask(track));
		notifyWaiter();
	}

	/**
	 * The out object is cleared first; phase and count keep their old values unless a branch sets
	 * them.
	 */
	final synchronized void takeNext(NextTask outTask) throws InterruptedException {
		outTask.action = 0;
		outTask.status = 0;
		outTask.progress = 0;
		outTask.item = null;
		for (;;) {
			if (commands.size() > 0) {
				PendingTask pt = commands.removeFirst();
				switch (pt.state) {
					case 0:
						// Each new task gets the next counter value as its index, giving 0, 1, 2
						// in arrival order. It is announced as action 4, status 1, with the new
						// queue length.
						pt.item.index = counter++;
						pending.addLast(pt.item);
						outTask.action = 4;
						outTask.status = 1;
						outTask.phase = state;
						outTask.progress = progress;
						outTask.count = pending.size();
						outTask.item = pt.item;
						return;
				}
			}
			// Progress reports are checked before state changes, so they are reported first.
			if (progress != reportedState) {
				progress = reportedState;
				outTask.action = 4;
				outTask.status = 2;
				outTask.phase = state;
				outTask.progress = progress;
				outTask.count = pending.size();
				outTask.item = current;
				return;
			}
			// State 2 becomes action 3 and state 3 becomes action 2; any other new state is
			// recorded without returning.
			if (state != requestState) {
				state = requestState;
				switch (state) {
					case 2:
						outTask.action = 3;
						outTask.item = current;
						return;
					case 3:
						outTask.action = 2;
						outTask.item = current;
						return;
				}
			}
			// A pending task starts only when no task is current, so the worker has to call reset
			// after one finishes.
			if (current == null && pending.size() > 0) {
				break;
			}
			waiting = true;
			wait();
		}
		// Action 1 removes the head task and makes it current.
		outTask.action = 1;
		outTask.item = pending.removeFirst();
		current = outTask.item;
	}

	/**
	 * Pause request from the active remuxer, which takeNext reports as action 2.
	 */
	final synchronized void markPaused(HttpRemuxer task) {
		if (task == remuxer) {
			requestState = 3;
			notifyWaiter();
		}
	}
}
