/*
 * Payload for CMD_SAMPLE; sendSample stores its flags argument in count.
 */
package com.melberen.vdb;

public final class SampleRequest {
	public final ClipKey target;
	public long offset;
	public int length;
	public int count;

	public SampleRequest(ClipKey owner) {
		this.target = owner;
	}
}
