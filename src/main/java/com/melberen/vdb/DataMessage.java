/*
 * A ListedMedia built with first super argument 2. It always reports itself local and returns its
 * own index field, which stays -1 until set.
 */
package com.melberen.vdb;

public final class DataMessage extends ListedMedia {
	public int index;
	public String name;
	public byte[] payload;

	public DataMessage(int mediaIndex) {
		super(2, mediaIndex);
		this.index = -1;
	}

	@Override
	public final boolean isLocal() {
		return true;
	}

	@Override
	public final int getIndex() {
		return index;
	}
}
