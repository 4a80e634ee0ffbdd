/*
 * run starts a thread for transfer. transfer opens the connection, copies the body into the file
 * in 32 KiB reads and reports each step to the listener. stop sets the stopped flag and
 * disconnects, from whichever thread calls it. The listener is another HttpRemuxer whose
 * overridden onEventAsync receives every event with fps 0; transfer never calls this remuxer's own
 * onEventAsync.
 */
package com.melberen.vdb;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one clip from the camera over HTTP on its own thread and writes the stream into a file
 * as it arrives. Events go to the listener set by setEventListener, from the remuxer's thread:
 * state 1 with the clip time reached so far, then state 2 once the file is complete and closed,
 * or state 3 when the transfer fails or is stopped.
 */
public class HttpRemuxer {
	static final int STATE_PROGRESS = 1;
	static final int STATE_FINISHED = 2;
	static final int STATE_ERROR = 3;

	private static final int BUFFER_SIZE = 32 * 1024;

	/** Clip length in ms; the reported time is the share of it the received bytes stand for. */
	final int duration;
	/**
	 * Receives every event; when it is null, events are dropped.
	 */
	private HttpRemuxer listener;
	/**
	 * Set by transfer and read by stop on another thread.
	 */
	private volatile HttpURLConnection connection;
	private volatile boolean stopped;

	public HttpRemuxer(int duration) {
		this.duration = duration;
	}

	/**
	 * Called on the remuxer's thread; does nothing unless overridden.
	 */
	public void onEventAsync(HttpRemuxer remuxer, int state, int time, int fps) {
	}

	public final void setEventListener(HttpRemuxer listener) {
		this.listener = listener;
	}

	/**
	 * Starts the transfer of url into the file at path, which is created or truncated.
	 */
	public final void run(final String url, final String path) {
		// stopped is never reset, so a run after stop ends at once and reports state 3.
		new Thread("HttpRemuxer") {
			@Override
			public void run() {
				transfer(url, path);
			}
		}.start();
	}

	/**
	 * Ends the transfer; the remuxer then reports state 3 unless it had already finished.
	 */
	public final void stop() {
		stopped = true;
		// closing the connection ends a read that is waiting for the camera
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private void postEvent(int state, int time) {
		if (listener != null) {
			listener.onEventAsync(this, state, time, 0);
		}
	}

	private void transfer(String url, String path) {
		// Starts as 3 so that a non-200 reply or an exception reports failure.
		int state = STATE_ERROR;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// -1 when the camera sends no length; time then stays at 0 until the end.
				long total = connection.getContentLength();
				long received = 0;
				InputStream input = connection.getInputStream();
				try {
					FileOutputStream output = new FileOutputStream(path);
					try {
						byte[] buffer = new byte[BUFFER_SIZE];
						int n;
						while (!stopped && (n = input.read(buffer)) >= 0) {
							output.write(buffer, 0, n);
							received += n;
							if (total > 0) {
								// A clip of 1000000 bytes and 60000 ms reports 15000 after 250000
								// bytes; the product is computed in long.
								postEvent(STATE_PROGRESS, (int) (received * duration / total));
							}
						}
					} finally {
						output.close();
					}
				} finally {
					input.close();
				}
				// a stream that ends short of its length is as broken as one that fails
				if (!stopped && (total < 0 || received == total)) {
					state = STATE_FINISHED;
				}
			}
		} catch (IOException e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// The final event carries the full duration on success and 0 otherwise.
		postEvent(state, state == STATE_FINISHED ? duration : 0);
	}
}
