/*
 * Callback that ViewPager invokes with the new page index after the page changes.
 */
package com.melberen.common.android;

public interface OnIndexChangedListener {
	/**
	 * Receives the index after it has changed.
	 */
	public void onIndexChanged(int newIndex);
}
