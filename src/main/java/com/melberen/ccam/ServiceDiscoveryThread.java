/*
 * Runs one scan on its own thread. It holds a multicast lock, creates JmDNS on the phone's address
 * with a type listener and a listener for the camera service type, then sleeps for the scan
 * length. Resolved services come back through onServiceResolved, which forwards them only while
 * this scan is current. When the sleep ends or is interrupted, the thread releases the lock,
 * closes JmDNS and calls onScanDone only if the scan is still current.
 */
package com.melberen.ccam;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;

/**
 * One mDNS scan: listens on address for duration ms, then closes and reports the scan done unless
 * it was stopped.
 */
final class ServiceDiscoveryThread extends Thread {
	final CameraScanner owner;
	private final InetAddress address;
	private final int duration;

	ServiceDiscoveryThread(CameraScanner owner, InetAddress address, int duration) {
		super("SDThread");
		this.owner = owner;
		this.address = address;
		this.duration = duration;
	}

	/**
	 * false once the scan is stopped or replaced
	 */
	final boolean isRunning() {
		// Catching InterruptedException clears the interrupt flag, so after a stop this check
		// relies on CameraScanner.stop having cleared owner.thread first.
		return owner.thread == this && !isInterrupted();
	}

	final void onServiceResolved(ServiceDiscoveryThread thread, Inet4Address addr, int port, String name) {
		if (thread.isRunning()) {
			owner.onCameraDiscovered(owner, addr, port, name);
		}
	}

	@Override
	public final void run() {
		JmDNS jmdns = null;
		// the Wi-Fi drops multicast packets unless a lock is held
		WifiManager.MulticastLock lock = ((WifiManager) owner.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.createMulticastLock("SDThread");
		lock.acquire();
		try {
			jmdns = JmDNS.create(address);
			jmdns.addServiceTypeListener(new JmdnsTypeListener(this));
			jmdns.addServiceListener(CameraScanner.SERVICE_TYPE, new JmdnsServiceListener(this));
			Thread.sleep(duration);
		} catch (IOException e) {
			// A failed JmDNS creation still reaches the cleanup and onScanDone, so a failed scan
			// ends like a finished one.
			Log.d("SDThread", "scan failed: " + e);
		} catch (InterruptedException e) {
			// stopped
		}
		boolean done = isRunning();
		lock.release();
		if (jmdns != null) {
			try {
				jmdns.close();
			} catch (IOException ignore) {
			}
		}
		if (done) {
			owner.onScanDone(owner);
		}
	}
}
