/*
 * Binder that hands an in-process caller the DownloadService it wraps.
 */
package com.melberen.vdb;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final DownloadService service;

	public LocalBinder(DownloadService owner) {
		this.service = owner;
	}

	public final DownloadService getService() {
		return service;
	}
}
