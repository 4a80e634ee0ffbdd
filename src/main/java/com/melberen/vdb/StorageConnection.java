/*
 * Sends line-based requests to the owner's clip database and parses the replies. Each message is
 * an ASCII header line of space-separated words, and the second word is the byte length of a body
 * that follows the line. The owner drives the connection through connectLoop and receives every
 * parsed message through onMessage.
 */
package com.melberen.vdb;

import com.melberen.common.SocketConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * StorageClipSender's connection to the camera's clip database, in the wire format
 * StorageClipSender describes.
 */
final class StorageConnection extends SocketConnection {
	private final StorageClipSender owner;

	StorageConnection(StorageClipSender owner, String name, InetSocketAddress address) {
		super(name, address);
		this.owner = owner;
	}

	/** sends one request without a body: "verb 0 arg ...\n" */
	void request(String verb, int... args) throws IOException {
		// The 0 is the header's body length, so request("get", 5, 9) sends "get 0 5 9\n".
		StringBuilder line = new StringBuilder(verb).append(" 0");
		for (int arg : args) {
			line.append(' ').append(arg);
		}
		send(line.append('\n').toString().getBytes("US-ASCII"));
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void connectLoop(Thread thread) throws IOException, InterruptedException {
		owner.runLoop(this, thread);
	}

	@Override
	public void receiveLoop(Thread thread) throws IOException {
		byte[] one = new byte[1];
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		while (!thread.isInterrupted()) {
			// Reads one byte at a time so that no byte past the header is consumed before the body
			// length is known.
			readFully(one, 0, 1);
			if (one[0] != '\n') {
				line.write(one[0]);
				continue;
			}
			String[] words = line.toString("US-ASCII").split(" ");
			line.reset();
			// The second word must be the body's byte count; a count of 0 gives an empty body and
			// the loop goes straight on to the next line.
			byte[] body = new byte[Integer.parseInt(words[1])];
			readFully(body, 0, body.length);
			owner.onMessage(words, body);
		}
	}
}
