/*
 * Runs the owner's receiveLoop until it returns or throws an IOException, then calls finish unless
 * this thread was interrupted.
 */
package com.melberen.common;

import java.io.IOException;

final class ReceiveThread extends Thread {

	final SocketConnection owner;

	public ReceiveThread(SocketConnection conn) {
		super(conn.name + "-msg");
		this.owner = conn;
	}

	@Override
	public final void run() {
		try {
			owner.receiveLoop(this);
		} catch (IOException ignore) { // error
		}
		if (!isInterrupted()) {
			owner.finish();
		}
	}

}
