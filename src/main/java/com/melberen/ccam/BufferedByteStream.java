package com.melberen.ccam;

import java.io.InputStream;

public final class BufferedByteStream extends InputStream {
	/** buffer */
	protected byte[] buffer = new byte[1024];
	
	/** limit */
	protected int limit = 1024;
	
	/** position */
	protected int position;

	/** mark position */
	protected int markPosition;

	/**
	 * constructor
	 */
	public BufferedByteStream() {
	}
	
	/**
	 * clear
	 */
	public void clear() {
		// After clear() nothing is available until setLimit is called.
		limit = 0;
		position = 0;
		markPosition = 0;
	}
	
	/**
	 * ensure size
	 * @param size
	 */
	public void ensureCapacity(int size) {
		if (size > buffer.length) {
			byte[] newBuffer = new byte[size];
			// The whole old buffer is kept: the header and the start of the packet are read into it
			// before the limit is set.
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
	}
	
	@Override
	public int available() {
		return limit - position;
	}
	
	/**
	 * set limit, reading starts after an 8 byte header
	 * @param value
	 */
	public void setLimit(int value) {
		// Reading starts at offset 8, so available() is value - 8 afterwards. value, the packet's
		// whole length with its header, must fit the current buffer.
		if (value < 0 || value > buffer.length) {
			throw new IllegalArgumentException("bad");
		}
		position = 8;
		markPosition = 8;
		limit = value;
	}
	
	/**
	 * get buffer
	 * @return the buffer
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	/**
	 * read a little-endian int
	 * @param pos
	 * @return the value
	 */
	public int readIntAt(int pos) {
		// Masking with 0xff stops sign extension. Example: bytes 01 02 00 00 give 0x0201 = 513.
		// pos + 3 must be inside the buffer.
		int b0 = buffer[pos] & 0xff;
		int b1 = buffer[pos + 1] & 0xff;
		int b2 = buffer[pos + 2] & 0xff;
		int b3 = buffer[pos + 3] & 0xff;
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	@Override
	public void close() {
	}

	@Override
	public void mark(int readlimit) {
		markPosition = position;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() {
		return (position < limit) ? (buffer[position++] & 0xff) : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		int length = b.length;
		// (off | len) < 0 is true when either value is negative.
		if ((off | len) < 0 || off > length || length - off < len) {
			throw new ArrayIndexOutOfBoundsException(len);
		}
		// At the end of data this returns -1 even when len is 0.
		if (position >= limit)
			return -1;
		if (len == 0)
			return 0;
		if (limit - position < len)
			len = limit - position;
		System.arraycopy(buffer, position, b, off, len);
		position += len;
		return len;
	}

	@Override
	public void reset() {
		position = markPosition;
	}

	@Override
	public long skip(long byteCount) {
		long count = 0;
		if (byteCount > 0) {
			int oldPosition = position;
			// Clamped to limit. A non-positive byteCount skips nothing and returns 0.
			position = (limit - position < byteCount) ? limit : (int) (position + byteCount);
			count = position - oldPosition;
		}
		return count;
	}

	
	
}
