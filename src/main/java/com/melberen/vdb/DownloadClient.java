/*
 * Binds to DownloadService on construction and keeps a DownloadStatus snapshot. The connection and
 * posted listener tasks refresh that snapshot on the Handler's thread. onStateChanged is the hook
 * subclasses override to react. unbind detaches the listener, unbinds and drops queued Handler
 * callbacks.
 */
package com.melberen.vdb;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

public class DownloadClient {
	final DownloadStatus state;
	private ServiceConnection connection;
	private final Context context;
	private boolean bound;
	DownloadService service;
	Handler handler;
	ProgressListener listener;

	public DownloadClient(Context context) {
		this.state = new DownloadStatus();
		this.handler = new Handler();
		this.connection = new DownloadConnection(this);
		this.listener = new ServiceListenerAdapter(this);
		this.context = context;
		// bound is always false at this point, so every new client binds. Flag 0 omits
		// BIND_AUTO_CREATE, so binding connects only if the service is already running.
		if (!bound) {
			this.context.bindService(new Intent(this.context, DownloadService.class), connection, 0);
			bound = true;
		}
	}

	public final void unbind() {
		if (bound) {
			if (service != null) {
				service.removeListener(listener);
			}
			context.unbindService(connection);
			bound = false;
		}
		// Clearing all callbacks stops queued ListenerTasks from updating state after unbinding.
		handler.removeCallbacksAndMessages(null);
	}

	public void onStateChanged(DownloadClient client) {
	}

	public final DownloadStatus getState() {
		return state;
	}
}
