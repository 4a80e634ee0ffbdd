/*
 * Single-slot hand-off box guarded by the object's monitor: put stores a value, recycling any
 * earlier one it replaces, and take or poll block until a value is present and then empty the
 * slot.
 */
package com.melberen.common;

import android.os.SystemClock;

public final class BlockingBox<T extends Recyclable> {

	private boolean waiting;
	private T value = null;
	private int putCount = 0;
	private int replaceCount = 0;

	/**
	 * Uptime in ms after which poll gives up and returns null; -1 makes poll wait like take.
	 */
	private long deadline = -1;

	public final synchronized void clear() {
		putCount = 0;
		replaceCount = 0;
		if (value != null) {
			value.recycle();
			value = null;
		}
	}

	public final synchronized void put(T value) {
		this.putCount++;
		if (this.value != null) {
			this.value.recycle();
			this.replaceCount++;
		}
		this.value = value;
		// Threads are woken only when one has marked itself as waiting.
		if (waiting) {
			waiting = false;
			notifyAll();
		}
	}

	public final synchronized T peek() {
		return value;
	}

	public final synchronized T take() throws InterruptedException {
		while (value == null) {
			waiting = true;
			wait();
		}
		T ret = value;
		value = null;
		return ret;
	}

	public final synchronized T poll() throws InterruptedException {
		while (value == null) {
			if (deadline < 0) {
				waiting = true;
				wait();
			} else {
				long t = SystemClock.uptimeMillis();
				if (t >= deadline) {
					deadline = -1;
					return null;
				}
				waiting = true;
				wait(deadline - t);
			}
		}
		T ret = value;
		value = null;
		return ret;
	}

}
