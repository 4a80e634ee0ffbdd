/*
 * Loads the avfmedia native library at most once, under a shared lock, whatever the number of
 * callers.
 */
package com.melberen.vdb;

public final class NativeLoader {
	static Object lock = new Object();
	static boolean loaded = false;
	
	static void loadNative() {
		synchronized (lock) {
			if (!loaded) {
				loaded = true;
				System.loadLibrary("avfmedia");
			}
		}
	}
}
