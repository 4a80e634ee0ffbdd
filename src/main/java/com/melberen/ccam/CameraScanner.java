/*
 * Starts and stops ServiceDiscoveryThread scans and receives their results through the two
 * abstract callbacks. The volatile thread field names the one current scan. start stops the old
 * scan, builds the phone's Wi-Fi address and starts a new thread, and that thread checks this
 * field before each report.
 */
package com.melberen.ccam;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks for cameras over mDNS on the phone's Wi-Fi address. Results come on the discovery thread;
 * a stopped or replaced scan reports nothing more.
 */
public abstract class CameraScanner {
	/** the service type cameras announce */
	public static final String SERVICE_TYPE = "_ccam._tcp.local.";

	final Context context;
	final String ssid;
	volatile ServiceDiscoveryThread thread;

	public CameraScanner(Context context, String ssid) {
		this.context = context;
		this.ssid = ssid;
	}

	public abstract void onScanDone(CameraScanner scanner);

	public abstract void onCameraDiscovered(CameraScanner scanner, Inet4Address addr, int port, String discoveryInfo);

	/**
	 * Starts a scan of the given length, replacing a running one; onScanDone follows at its end.
	 */
	public final void start(int duration) throws UnknownHostException {
		stop();
		// the Wi-Fi address is a little-endian int
		int ip = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getIpAddress();
		// Byte 0 is the low byte: an ip of 0x6401A8C0 becomes 192.168.1.100.
		InetAddress address = InetAddress.getByAddress(new byte[] { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) });
		thread = new ServiceDiscoveryThread(this, address, duration);
		thread.start();
	}

	public final void stop() {
		ServiceDiscoveryThread old = thread;
		// cleared first, so the old thread no longer counts as running when it wakes
		thread = null;
		if (old != null) {
			// The interrupt wakes the thread from its sleep, so it closes mDNS at once.
			old.interrupt();
		}
	}
}
