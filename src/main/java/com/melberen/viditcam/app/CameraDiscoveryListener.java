/*
 * Receives camera scanner callbacks and hands each one to the list activity's UI thread as a
 * runnable. Each runnable carries the reporting scanner, so results from a replaced scanner can be
 * ignored there.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.ccam.CameraScanner;

import java.net.Inet4Address;

final class CameraDiscoveryListener extends CameraScanner {
	final CameraListActivity	activity;

	public CameraDiscoveryListener(CameraListActivity activity, Context context, String ssid) {
		super(context, ssid);
		this.activity = activity;
	}

	@Override
	public final void onScanDone(CameraScanner scanner) {
		this.activity.runOnUiThread(new ScanDoneRunnable(this, scanner));
	}

	@Override
	public final void onCameraDiscovered(CameraScanner scanner, Inet4Address addr, int port, String discoveryInfo) {
		this.activity.runOnUiThread(new DiscoveredCameraRunnable(this, scanner, addr, port, discoveryInfo));
	}

}
