/*
 * Payload for CMD_TIME; sendBuffer fills in its start and end times.
 */
package com.melberen.vdb;

public final class TimeRequest {
	public final ClipKey target;
	public long start;
	public long end;

	public TimeRequest(ClipKey owner) {
		this.target = owner;
	}

}
