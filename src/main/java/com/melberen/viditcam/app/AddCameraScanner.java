/*
 * Lives for one add attempt and reacts to three events in order. A Wi-Fi callback starts the
 * search once the current SSID matches, the CameraScanner reports each announced camera, and the
 * end of the scan reports failure. The first matching announcement is stored in address and port
 * and handed to the UI thread through run. address also serves as the found flag, checked by
 * onScanDone and by AddCameraActivity.onConnectionError.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.Camera;
import com.melberen.ccam.CameraScanner;
import com.melberen.ccam.ConnectionListener;
import com.melberen.ccam.Session;
import com.melberen.common.WifiAdmin;

import java.net.Inet4Address;
import java.net.UnknownHostException;

/**
 * The search of one add attempt: once the phone is on the camera's network, it looks there for the
 * camera that announces the network's name, and lists and connects it on the UI thread. A search
 * that ends without it fails the attempt.
 */
final class AddCameraScanner extends CameraScanner implements ThisAppCameraCallback, Runnable {
	final AddCameraActivity activity;
	final String cameraSsid;
	final ConnectionListener connection;
	/**
	 * Keeps a repeated Wi-Fi connected event from starting a second scan for the same attempt.
	 */
	private boolean searching;
	/**
	 * Written on the scanner's thread and read on the UI thread, hence volatile; only the first
	 * matching announcement sets it.
	 */
	volatile Inet4Address address;
	private volatile int port;

	AddCameraScanner(AddCameraActivity activity, String ssid, ConnectionListener connection) {
		super(activity, ssid);
		this.activity = activity;
		this.cameraSsid = ssid;
		this.connection = connection;
	}

	@Override
	public final void onCameraConnected(WifiAdmin admin) {
		if (!searching && admin.getCurrentSsid().equals(cameraSsid)) {
			searching = true;
			try {
				start(CameraListActivity.SCAN_DURATION);
			} catch (UnknownHostException e) {
				// A scan that cannot start is treated as a finished one; with no address set, it
				// fails the attempt.
				onScanDone(this);
			}
		}
	}

	@Override
	public final void onCameraDisconnected(WifiAdmin admin) {
	}

	@Override
	public final void onCameraDiscovered(CameraScanner scanner, Inet4Address addr, int port, String name) {
		if (address == null && cameraSsid.equals(name)) {
			this.port = port;
			address = addr;
			activity.runOnUiThread(this);
		}
	}

	@Override
	public final void onScanDone(CameraScanner scanner) {
		if (address == null) {
			connection.onError(connection, cameraSsid);
		}
	}

	/**
	 * Lists the camera found and connects it, unless a newer attempt has replaced this one.
	 */
	@Override
	public final void run() {
		if (activity.scanner == this) {
			Session session = activity.app.getCameraManager();
			session.addDiscoveredCamera(cameraSsid, address, port);
			Camera camera = session.findCamera(cameraSsid, address.getHostAddress());
			// An already connected camera completes the attempt at once; otherwise the listener
			// waits for the result of connect.
			if (camera.getStatus() == Camera.STATUS_CONNECTED) {
				connection.onComplete(connection);
			} else {
				camera.addListener(connection);
				camera.connect();
			}
		}
	}
}
