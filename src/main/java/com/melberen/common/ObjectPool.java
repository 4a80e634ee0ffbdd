/*
 * Keeps up to two BitmapEntry objects for reuse under the pool's lock: acquire takes a stored one
 * or builds a new one bound to this pool, and release stores into the first free slot.
 */
package com.melberen.common;

public final class ObjectPool {
	private final int maxSize;
	private final BitmapEntry items[] = new BitmapEntry[2];

	public ObjectPool() {
		this.maxSize = items.length;
	}

	public BitmapEntry acquire() {
		synchronized (this) {
			for (int i = 0, c = maxSize; i < c; i++) {
				if (items[i] != null) {
					BitmapEntry item = items[i];
					items[i] = null;
					return item;
				}
			}
		}

		return new BitmapEntry(this);
	}

	protected void release(BitmapEntry object) {
		synchronized (this) {
			for (int i = 0, c = maxSize; i < c; i++) {
				if (items[i] == null) {
					items[i] = object;
					return;
				}
			}
			// pool is full: replace the first entry
			items[0] = object;
		}
	}
}
