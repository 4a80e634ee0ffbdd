/*
 * Payload for CMD_RANGE holding start and end times and positions.
 */
package com.melberen.vdb;

public final class RangeRequest {
	public int startTime;
	public int endTime;
	public int startPos;
	public int endPos;

}
