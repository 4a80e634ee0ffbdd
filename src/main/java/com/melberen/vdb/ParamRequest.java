/*
 * Payload for CMD_PARAM; sendVolume stores the volume in value.
 */
package com.melberen.vdb;

public final class ParamRequest {
	public final ClipKey target;
	public int value;

	public ParamRequest(ClipKey owner) {
		this.target = owner;
	}
}
