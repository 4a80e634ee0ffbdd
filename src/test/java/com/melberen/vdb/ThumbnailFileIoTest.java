/*
 * Checks the block ThumbnailFileIo appends to the end of a video file. Every DownloadInfo field
 * written by appendEntry reads back through readInfo into a FileMedia and its first FrameHeader
 * slot, and the thumbnail reads back through readJpeg. A file with no block, or with a block
 * written with streamVersion 1, is not readable.
 */
package com.melberen.vdb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThumbnailFileIoTest {

	/**
	 * Each test gets fresh files that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file holds size zero bytes, so any non-zero data readInfo finds comes from the appended
	 * block.
	 */
	private File videoFile(int size) throws Exception {
		File file = tmp.newFile();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	@Test
	public void appendedBlockReadsBack() throws Exception {
		File file = videoFile(1000);
		DownloadInfo info = new DownloadInfo();
		info.startTime = 1400000000;
		info.startTimeMs = 2500;
		info.duration = 61000;
		info.thumbnail = new byte[] { 1, 2, 3, 4, 5 };	// padded to 8 in the file
		info.streamVersion = 2;
		info.type = 3;
		info.subtype = 4;
		info.width = 1280;
		info.height = 720;
		info.flagA = 5;
		info.flagB = 6;
		info.length = 123456;
		// appendEntry takes a path and adds the block after the 1000 video bytes.
		ThumbnailFileIo.appendEntry(file.getPath(), info);

		FileMedia media = new FileMedia(file);
		assertTrue(ThumbnailFileIo.readInfo(media));
		assertEquals(1400000002, media.height);
		assertEquals(61000, media.durationMs);
		// The frame header fields come back in slot 0 of media.slots.
		FrameHeader h = media.slots[0];
		assertEquals(2, h.present);
		assertEquals(3, h.type);
		assertEquals(4, h.subtype);
		assertEquals(1280, h.width);
		assertEquals(720, h.height);
		assertEquals(5, h.flagA);
		assertEquals(6, h.flagB);
		assertEquals(123456, h.length);
		assertArrayEquals(info.thumbnail, ThumbnailFileIo.readJpeg(file));
	}

	@Test
	public void fileWithoutBlockOrOtherStreamVersionIsUnreadable() throws Exception {
		// A file with only zero bytes and no block: readInfo returns false and readJpeg returns
		// null.
		File plain = videoFile(1000);
		assertFalse(ThumbnailFileIo.readInfo(new FileMedia(plain)));
		assertNull(ThumbnailFileIo.readJpeg(plain));

		// Here the video is only 10 bytes, and the info has streamVersion 1 and no thumbnail.
		File other = videoFile(10);
		DownloadInfo info = new DownloadInfo();
		info.streamVersion = 1;
		ThumbnailFileIo.appendEntry(other.getPath(), info);
		// A block written with streamVersion 1 is rejected, while the one written with 2 in the
		// test above is accepted.
		assertFalse(ThumbnailFileIo.readInfo(new FileMedia(other)));
		// no thumbnail stored
		assertNull(ThumbnailFileIo.readJpeg(other));
	}
}
