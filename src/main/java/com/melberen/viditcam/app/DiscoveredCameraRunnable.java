/*
 * Runs on the UI thread for one discovered camera. It adds the camera's address and port to the
 * list adapter under the current Wi-Fi SSID, but only if the scanner that found it is still the
 * activity's current one.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.CameraScanner;

import java.net.Inet4Address;

final class DiscoveredCameraRunnable implements Runnable {
	final CameraDiscoveryListener	listener;
	private final CameraScanner		scanner;
	private final Inet4Address 		addr;
	private final int 				port;
	private final String 			discoveryInfo;
	DiscoveredCameraRunnable(CameraDiscoveryListener listener, CameraScanner scanner, Inet4Address addr, int port, String discoveryInfo) {
		this.listener = listener;
		this.scanner = scanner;
		this.addr = addr;
		this.port = port;
		this.discoveryInfo = discoveryInfo;
	}

	@Override
	public final void run() {
		// ignore results from a scanner that is no longer current
		if (this.scanner == this.listener.activity.scanner) {
			// The SSID is read when this runnable runs rather than when the camera was discovered.
			String ssid = this.listener.activity.app.getNetworkHelper().getCurrentSsid();
			this.listener.activity.listAdapter.addDiscoveredCamera(ssid, this.addr, this.port);
		}
	}

}
