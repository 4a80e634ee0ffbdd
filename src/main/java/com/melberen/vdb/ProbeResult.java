/*
 * Probe output for one ClipKey: video and audio StreamInfo objects created eagerly, plus raw data
 * and flags.
 */
package com.melberen.vdb;

public final class ProbeResult {
	public final ClipKey owner;
	public final StreamInfo videoInfo = new StreamInfo();
	public final StreamInfo audioInfo = new StreamInfo();
	public byte[] data;
	public int flags;

	public ProbeResult(ClipKey owner) {
		this.owner = owner;
	}
}
