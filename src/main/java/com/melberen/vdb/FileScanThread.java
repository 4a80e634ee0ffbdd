/*
 * Runs the sender's loop on its own thread; once the loop returns or throws an IOException or
 * InterruptedException, the cached retriever is released.
 */
package com.melberen.vdb;

import java.io.IOException;

final class FileScanThread extends Thread {
	final LocalClipSender owner;

	FileScanThread(LocalClipSender sender) {
		super();
		owner = sender;
	}

	@Override
	public void run() {
		try {
			owner.runLoop(this);
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
		owner.releaseRetriever();
	}
}
