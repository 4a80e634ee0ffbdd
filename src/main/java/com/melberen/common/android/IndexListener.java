package com.melberen.common.android;

public interface IndexListener {
	/**
	 * Receives the index after it has changed.
	 */
	public void onIndexChanged(int newIndex);
}
