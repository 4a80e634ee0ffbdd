/*
 * Payload for CMD_SEEK; sendCancel fills in the position.
 */
package com.melberen.vdb;

public final class SeekRequest {
	public int position;
}
