/*
 * Connects the owner's socket, reports onConnected, starts a ReceiveThread, then runs connectLoop;
 * when that ends it stops the receiver and calls finish unless the thread was interrupted.
 */
package com.melberen.common;

import java.io.IOException;

final class ConnectThread extends Thread {

	final SocketConnection owner;

	public ConnectThread(SocketConnection conn) {
		super(conn.name + "-msg");
		this.owner = conn;
	}

	@Override
	public final void run() {
		ReceiveThread receiveThread = null;
		try {
			owner.socket.setReceiveBufferSize(8192);
			owner.socket.connect(owner.address);
			owner.onConnected();
			receiveThread = new ReceiveThread(owner);
			receiveThread.start();
			owner.connectLoop(this);
		} catch (IOException ignore) { // error
		} catch (InterruptedException ignore) { // close
			// catching it cleared the flag that tells the close apart below
			interrupt();
		}
		if (receiveThread != null) {
			receiveThread.interrupt();
		}
		// An IOException or a normal return leaves the flag clear, so those paths report a
		// disconnect.
		if (!isInterrupted()) {
			owner.finish();
		}
	}

}
