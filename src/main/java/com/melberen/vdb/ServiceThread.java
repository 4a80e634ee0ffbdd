/*
 * Worker thread that runs the service's task loop and, on interruption, logs it and ends instead
 * of propagating it.
 */
package com.melberen.vdb;

import android.util.Log;

final class ServiceThread extends Thread {
	final DownloadService service;

	ServiceThread(DownloadService service, String name) {
		super(name);
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			service.runTaskLoop();
		} catch (InterruptedException e) {
			Log.d("DownloadService", "interrupted");
		}
	}

}
