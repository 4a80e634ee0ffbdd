/*
 * Shares state between the caller's thread and one reader thread. start and stop are both
 * synchronized and set the thread, socket, address and listener; run copies these under the same
 * lock before reading. Frames pass from the socket into a pooled buffer, then into a decoded
 * Bitmap, a pooled BitmapEntry, the box and finally the view. A reader learns it was stopped or
 * replaced when its thread no longer matches the field, and it then leaves without touching the
 * fields or the listener.
 */
package com.melberen.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * Reads the camera's MJPEG preview on its own thread: a GET of "/" answered by a
 * multipart/x-mixed-replace stream whose parts are JPEG frames, each with its Content-Length. Every
 * frame is decoded into a BitmapEntry that replaces the last one in the box the view draws from,
 * and the view's refresh is posted. The view's listener hears start() at the first frame; a stream
 * that ends by itself then reports stop(), or release() when it never showed a frame. After stop()
 * the client reports nothing more.
 */
final class MjpegClientImpl implements MjpegClient, Runnable {
	private static final int CONNECT_TIMEOUT = 5000;

	final MjpegBitmap view;
	private final BlockingBox<BitmapEntry> box = new BlockingBox<BitmapEntry>();
	private final ObjectPool entryPool = new ObjectPool();
	private final BufferPool bufferPool = new BufferPool();
	private Thread thread;
	private Socket socket;
	private InetSocketAddress address;
	private MjpegPlaybackListener listener;

	MjpegClientImpl(MjpegBitmap view) {
		this.view = view;
	}

	@Override
	public final BitmapEntry getEntry(BitmapCallback callback) {
		// The callback argument is not used; the frame is read with peek.
		return box.peek();
	}

	@Override
	public final synchronized void start(InetSocketAddress address) {
		// Any running reader's socket is closed first, and that reader then exits without
		// reporting.
		stop();
		this.address = address;
		// The listener is fixed per stream, so a later change of view.listener does not reach a
		// running stream.
		this.listener = view.listener;
		// Created here rather than in run, so stop can close it even before the thread has
		// connected.
		socket = new Socket();
		thread = new Thread(this, "mjpeg");
		thread.start();
	}

	/**
	 * Closing the socket ends the thread's blocking read.
	 */
	@Override
	public final synchronized void stop() {
		if (thread != null) {
			try {
				socket.close();
			} catch (IOException ignore) {
			}
			thread = null;
			socket = null;
		}
		// Emptied even with no reader, so after stop getEntry has no old frame to return.
		box.clear();
	}

	@Override
	public final void run() {
		final Socket streamSocket;
		final InetSocketAddress streamAddress;
		final MjpegPlaybackListener streamListener;
		// Read under the lock, because the thread may begin while start still holds it writing
		// these fields.
		synchronized (this) {
			streamSocket = socket;
			streamAddress = address;
			streamListener = listener;
		}
		boolean started = false;
		try {
			streamSocket.connect(streamAddress, CONNECT_TIMEOUT);
			OutputStream out = streamSocket.getOutputStream();
			out.write("GET / HTTP/1.0\r\n\r\n".getBytes("US-ASCII"));
			out.flush();
			InputStream in = new BufferedInputStream(streamSocket.getInputStream());
			String headers = readHeaders(in);
			// readHeaders lower-cases the status line, so an answer of HTTP/1.0 200 OK passes as
			// http/1.0 200 ok; any other status ends the stream through the IOException.
			if (!headers.startsWith("http/1.") || headers.indexOf(" 200") < 0) {
				throw new IOException(headers);
			}
			while (true) {
				// each part: the boundary line, its headers, then Content-Length bytes of JPEG
				int length = contentLength(readHeaders(in));
				// Only the first length bytes of the buffer are filled and decoded.
				PooledBuffer buffer = bufferPool.obtain(length);
				int n = 0;
				// read may return fewer bytes than asked, so it loops until the whole frame is in;
				// an end of stream mid-frame ends the stream.
				while (n < length) {
					int r = in.read(buffer.getData(), n, length - n);
					if (r < 0) {
						throw new IOException("end of stream");
					}
					n += r;
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer.getData(), 0, length);
				// Recycled right after decoding, since the Bitmap no longer needs the bytes.
				buffer.recycle();
				// A frame that fails to decode is skipped, and the stream goes on.
				if (bitmap != null) {
					BitmapEntry entry = entryPool.acquire();
					entry.setBitmap(bitmap);
					box.put(entry);
					view.handler.post(view.refreshTask);
					// started turns true only when a listener is present, so without one nothing
					// is reported at the end either.
					if (!started && streamListener != null) {
						started = true;
						streamListener.start();
					}
				}
			}
		} catch (IOException e) {
			// the stream ended, or stop() closed the socket
		}
		synchronized (this) {
			// stop or a newer start has cleared or replaced thread, so this reader was superseded
			// and reports nothing.
			if (thread != Thread.currentThread()) {
				return;
			}
			thread = null;
			socket = null;
		}
		try {
			streamSocket.close();
		} catch (IOException ignore) {
		}
		if (streamListener != null) {
			// A stream that showed at least one frame reports stop; one that ended before any
			// frame, including a refused connection or a bad status, reports release.
			if (started) {
				streamListener.stop();
			} else {
				streamListener.release();
			}
		}
	}

	/**
	 * Reads one header block, skipping the empty lines and the boundary line before it, up to the
	 * empty line after it; lower case.
	 */
	private static String readHeaders(InputStream in) throws IOException {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		while (true) {
			int c = in.read();
			if (c < 0) {
				throw new IOException("end of stream");
			}
			if (c != '\n') {
				if (c != '\r') {
					line.write(c);
				}
				continue;
			}
			// Example: CR LF, --b CR LF, Content-Length: 5120 CR LF, CR LF gives content-length:
			// 5120 plus a newline, with the leading empty line and the boundary dropped.
			if (line.size() == 0) {
				if (block.size() > 0) {
					return block.toString("US-ASCII").toLowerCase(Locale.US);
				}
			} else if (block.size() > 0 || !line.toString("US-ASCII").startsWith("--")) {
				line.writeTo(block);
				block.write('\n');
			}
			line.reset();
		}
	}

	private static int contentLength(String headers) throws IOException {
		final String name = "content-length:";
		int i = headers.indexOf(name);
		if (i < 0) {
			throw new IOException("no content length");
		}
		// The block always ends in a newline, so end is found; with content-length: 5120 the text
		// after the colon trims to 5120.
		int end = headers.indexOf('\n', i);
		try {
			return Integer.parseInt(headers.substring(i + name.length(), end).trim());
		} catch (NumberFormatException e) {
			// A malformed number ends the stream like any other read error.
			throw new IOException(e);
		}
	}

}
