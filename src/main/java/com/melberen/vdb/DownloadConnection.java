/*
 * Links a DownloadClient to the bound service. On connect it registers the client's listener,
 * copies the current status into the client and fires onStateChanged. On disconnect it unregisters
 * the listener and clears the reference.
 */
package com.melberen.vdb;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadConnection implements ServiceConnection {
	final DownloadClient client;

	DownloadConnection(DownloadClient client) {
		this.client = client;
	}

	@Override
	public final void onServiceConnected(ComponentName cn, IBinder b) {
		// The cast requires the service to return a LocalBinder from onBind.
		LocalBinder binder = (LocalBinder) b;
		client.service = binder.getService();
		client.service.addListener(client.listener);
		client.service.getStatus(client.state);
		client.onStateChanged(client);
	}

	@Override
	public final void onServiceDisconnected(ComponentName cn) {
		client.service.removeListener(client.listener);
		client.service = null;
	}
}
