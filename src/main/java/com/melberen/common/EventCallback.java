/*
 * Single no-argument callback interface for signalling that an event occurred.
 */
package com.melberen.common;

public interface EventCallback {

	public void onEvent();

}
