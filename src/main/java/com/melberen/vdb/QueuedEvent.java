/*
 * One typed, timestamped event with an untyped payload, as collected in EventBatch.
 */
package com.melberen.vdb;

public final class QueuedEvent {
	public int type;
	public long time;
	public Object payload;
}
