/*
 * Binds the sender to the download service: on connect it stores the service, registers the
 * sender's listener and queues a command whose payload is the service; on disconnect it removes
 * the listener.
 */
package com.melberen.vdb;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadServiceConnection implements ServiceConnection {
	final LocalClipSender owner;

	DownloadServiceConnection(LocalClipSender owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		LocalBinder localbinder = (LocalBinder) binder;
		owner.service = localbinder.getService();
		owner.service.addListener(owner.listener);
        Command cmd = new Command();
        cmd.payload = owner.service;
        owner.queue.addCommand(cmd);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service.removeListener(owner.listener);
		// Cleared so handleIndex no longer sends the service's download list.
		owner.service = null;
	}
}
