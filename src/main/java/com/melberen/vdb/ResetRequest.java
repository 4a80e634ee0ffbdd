/*
 * Payload for CMD_RESET, with value starting at 0.
 */
package com.melberen.vdb;

public final class ResetRequest {
	public int value = 0;
}
