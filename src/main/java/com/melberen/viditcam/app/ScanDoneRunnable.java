/*
 * Posted to the UI thread when a scan ends. It tells the list activity discovery is done only if
 * the finished scanner is still the activity's current one.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.CameraScanner;

final class ScanDoneRunnable implements Runnable {
	final CameraDiscoveryListener	listener;
	private final CameraScanner 	scanner;
	ScanDoneRunnable(CameraDiscoveryListener listener, CameraScanner scanner) {
		this.listener = listener;
		this.scanner = scanner;
	}

	@Override
	public final void run() {
		if (this.scanner == this.listener.activity.scanner) {
			this.listener.activity.onDiscoveryDone();
		}
	}

}
