/*
 * Specialises the shared CommandQueue to hold Command items.
 */
package com.melberen.ccam;

final class CcamCommandQueue extends com.melberen.common.CommandQueue<Command> {
	public CcamCommandQueue() {
		super();
	}
}
