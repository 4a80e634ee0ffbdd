/*
 * Writes and reads a trailer appended to a video file: a tagged, length-prefixed JPEG thumbnail
 * block followed by a fixed 256-byte info block. Readers find the info block by seeking back from
 * the file's end, and readJpeg then steps further back using the padded length stored there.
 * Integers are big-endian on both sides. Failures are swallowed: readers return false or null, and
 * the writer just stops.
 */
package com.melberen.vdb;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ThumbnailFileIo {
	private static int TAG = 0x784A5047;
	/**
	 * Fixed size of the info block; readers seek to the file length minus this.
	 */
	private static int BLOCK_SIZE = 256;
	private static int VERSION = 1;
	private static int STREAM_VERSION = 2;

	private static void writeHeader(DataOutputStream stream, DownloadInfo info) throws IOException {
		byte[] jpeg = info.getThumbnail();
		final int len;
		if (jpeg == null) {
			len = 0;
		} else {
			// Thumbnail length rounded up to a multiple of 4, e.g. 1001 bytes pads to 1004;
			// readJpeg relies on this padded length.
			len = (jpeg.length + 3) & ~3;
		}
		// Total bytes written: the size, tag and length ints (12), the padded JPEG, and the
		// 256-byte info block.
		final int size = 12 + len + BLOCK_SIZE;

		// jpeg
		stream.writeInt(size);
		stream.writeInt(TAG);
		if (jpeg == null) {
			stream.writeInt(0);
		} else {
			stream.writeInt(jpeg.length);
			stream.write(jpeg);
			for (int i = len - jpeg.length; i > 0; i--) {
				stream.writeByte(0);
			}
		}

		// tag
		stream.writeInt(TAG);
		stream.writeInt(VERSION);
		// Start time plus whole seconds of the millisecond part, e.g. 100 and 2500 give 102.
		stream.writeInt((int) (info.getStartTime() + info.getStartTimeMs() / 1000L));
		stream.writeInt(info.getDuration());
		stream.writeInt(0);
		stream.writeInt(len);

		// stream header
		stream.writeInt(info.getStreamVersion());
		stream.writeByte(info.getType());
		stream.writeByte(info.getSubtype());
		stream.writeShort(info.getWidth());
		stream.writeShort(info.getHeight());
		stream.writeByte(info.getFlagA());
		stream.writeByte(info.getFlagB());
		stream.writeInt(info.getLength());

		// padding
		int remain = (BLOCK_SIZE / 4) - 10;
		while (remain > 0) {
			stream.writeInt(0);
			remain--;
		}
	}

	/**
	 * Reads tag and version at the current position, leaving it at the start-time field; a
	 * mismatch throws IOException.
	 */
	private static void checkHeader(RandomAccessFile file) throws IOException {
		// read and check
		int tag = file.readInt();
		if (tag != TAG) {
			throw new IOException("invalid tag");
		}

		int ver = file.readInt();
		if (ver != VERSION) {
			throw new IOException("unknown version: " + ver);
		}
	}

	public static void appendEntry(String filename, DownloadInfo info) {
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(filename, true);
		} catch (IOException e1) {
			return;
		}
		try {
			DataOutputStream dos = new DataOutputStream(fos);
			try {
				writeHeader(dos, info);
			} finally {
				dos.close();
			}
		} catch (IOException ex) {
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean readInfo(FileMedia info) {
		boolean result = false;
		try {
			RandomAccessFile file;
			try {
				file = new RandomAccessFile(info.file, "r");
			} catch (FileNotFoundException e) {
				return false;
			}
			try {
				// A file shorter than 256 bytes makes the seek negative, which throws and counts
				// as invalid.
				file.seek(file.length() - BLOCK_SIZE);
				checkHeader(file);

				// read other
				info.height = file.readInt();
				info.durationMs = file.readInt();
				info.index = file.readInt();
				file.skipBytes(4);

				// read stream header
				FrameHeader stream = info.slots[0];
				stream.present = file.readInt();
				if (stream.present != STREAM_VERSION) {
					throw new IOException("unknown stream version " + stream.present);
				}
				stream.type = file.readByte();
				stream.subtype = file.readByte();
				stream.width = file.readShort();
				stream.height = file.readShort();
				stream.flagA = file.readByte();
				stream.flagB = file.readByte();
				stream.length = file.readInt();
			} finally {
				file.close();
			}
			result = true;
		} catch (IOException e) {
		}
		return result;
	}

	public static byte[] readJpeg(File file) {
		byte[] byteList;
		try {
			RandomAccessFile raf;
			try {
				raf = new RandomAccessFile(file, "r");
			} catch (FileNotFoundException e) {
				return null;
			}
			try {
				raf.seek(raf.length() - BLOCK_SIZE);
				checkHeader(raf);
				raf.skipBytes(12);
				int len = raf.readInt();
				if (len <= 0) {
					byteList = null;
				} else {
					// Steps back over the padded JPEG plus its length and tag ints, e.g. a
					// 2000-byte file with a 1004-byte thumbnail gives 2000-256-1004-8 = 732.
					raf.seek(raf.length() - BLOCK_SIZE - len - 8);
					int tag = raf.readInt();
					if (tag != TAG) {
						throw new IOException("cannot find jpg");
					}
					len = raf.readInt();
					byteList = new byte[len];
					raf.read(byteList);
				}
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			byteList = null;
		}
		return byteList;
	}
}
