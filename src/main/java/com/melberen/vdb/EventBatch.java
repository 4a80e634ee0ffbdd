/*
 * Groups a count and a list of queued events for one ClipKey.
 */
package com.melberen.vdb;

import java.util.ArrayList;

public final class EventBatch {
	public final ClipKey target;
	public int count;
	public ArrayList<QueuedEvent> events;

	public EventBatch(ClipKey owner) {
		this.target = owner;
	}

}
