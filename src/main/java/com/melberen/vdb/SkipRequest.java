/*
 * Payload for CMD_SKIP; the count argument is stored in index and flag starts at 0.
 */
package com.melberen.vdb;

public final class SkipRequest {
	public int flag;
	public int index;

	public SkipRequest(int count) {
		index = count;
		flag = 0;
	}

}
