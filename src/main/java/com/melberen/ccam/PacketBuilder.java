/*
 * Collects one outgoing packet. skipHeader reserves 8 zeroed bytes, the serializer appends the
 * body through the OutputStream writes, and writeIntAt later fills in the header. getBuffer and
 * getLength then hand out the bytes, and reset reuses the same array for the next packet.
 */
package com.melberen.ccam;

import java.io.OutputStream;

/*
 * packet buffer the serializer writes into; the first 8 bytes are the header, read back by
 * BufferedByteStream.readIntAt
 */
final class PacketBuilder extends OutputStream {
	/** buffer */
	private byte[] buffer = new byte[1024];

	/** bytes written, header included */
	private int length;

	public final void reset() {
		length = 0;
	}

	public final void skipHeader() {
		padZeros(0, 8);
		// Length is set to 8 after zeroing, so body writes start right after the header.
		length = 8;
	}

	public final byte[] getBuffer() {
		return buffer;
	}

	public final int getLength() {
		return length;
	}

	/**
	 * write a little-endian int
	 * @param pos
	 * @param value
	 */
	public final void writeIntAt(int pos, int value) {
		// Neither grows the buffer nor moves length, so pos + 4 must lie within bytes already
		// reserved, as the header's are; 0x01020304 is written as 04 03 02 01.
		buffer[pos] = (byte) value;
		buffer[pos + 1] = (byte) (value >> 8);
		buffer[pos + 2] = (byte) (value >> 16);
		buffer[pos + 3] = (byte) (value >> 24);
	}

	/**
	 * zero count bytes from pos on, growing the buffer if needed
	 * @param pos
	 * @param count
	 */
	public final void padZeros(int pos, int count) {
		ensureCapacity(pos + count);
		java.util.Arrays.fill(buffer, pos, pos + count, (byte) 0);
	}

	private void ensureCapacity(int size) {
		if (size > buffer.length) {
			// Grows to at least double: at 1020 bytes written, adding 10 asks for 1030 and gets
			// 2048; only the first length bytes are copied.
			byte[] newBuffer = new byte[Math.max(size, buffer.length * 2)];
			System.arraycopy(buffer, 0, newBuffer, 0, length);
			buffer = newBuffer;
		}
	}

	@Override
	public final void write(int b) {
		ensureCapacity(length + 1);
		buffer[length++] = (byte) b;
	}

	@Override
	public final void write(byte[] b, int off, int len) {
		ensureCapacity(length + len);
		System.arraycopy(b, off, buffer, length, len);
		length += len;
	}
}
