/*
 * Base for a TCP client link. connect starts a ConnectThread that opens the socket and calls
 * onConnected, then runs connectLoop while a ReceiveThread runs receiveLoop; subclasses build both
 * loops on send, sendPart and readFully. Either thread calls finish when its loop ends without an
 * interrupt, and the closed flag limits onDisconnected to one call per connect. close interrupts
 * the connect thread and closes the socket.
 */
package com.melberen.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class SocketConnection {

	private ConnectThread connectThread;
	Socket socket;
	InetSocketAddress address;

	final String name;
	private boolean closed;

	public SocketConnection(String name, InetSocketAddress address) {
		this.name = name;
		this.address = address;
	}

	public abstract void onConnected();

	public abstract void connectLoop(Thread thread) throws IOException, InterruptedException;

	/**
	 * A null address keeps the previous one; a repeated call while the connect thread exists starts no
	 * second thread.
	 */
	public final void connect(InetSocketAddress address) {
		if (address != null) {
			this.address = address;
		}
		if (socket == null) {
			// A socket is created only when none exists; close sets it to null, so the next
			// connect gets a fresh one.
			socket = new Socket();
		}
		if (connectThread == null) {
			// a new link reports its own disconnect
			closed = false;
			connectThread = new ConnectThread(this);
			connectThread.start();
		}
	}

	public final void send(byte[] data) throws IOException {
		socket.getOutputStream().write(data);
	}

	public final void sendPart(byte[] data, int len) throws IOException {
		socket.getOutputStream().write(data, 0, len);
	}

	public final void readFully(byte[] buf, int off, int len) throws IOException {
		InputStream is = socket.getInputStream();
		// Loops because read may return fewer bytes than asked for; reaching end of stream before
		// len bytes throws IOException.
		while (len > 0) {
			int nlen = is.read(buf, off, len);
			if (nlen < 0) {
				throw new IOException();
			}
			off += nlen;
			len -= nlen;
		}
	}

	public abstract void receiveLoop(Thread thread) throws IOException;

	public abstract void onDisconnected();

	final synchronized void finish() {
		if (!closed) {
			closed = true;
			onDisconnected();
		}
	}

	public final void close() {
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ignore) {
			}
			socket = null;
		}
	}

	public final InetSocketAddress getAddress() {
		return address;
	}

}
