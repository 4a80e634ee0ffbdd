/*
 * Checks ordering, lookup and removal across clip lists. ClipList keeps DataMessage entries sorted
 * by their index tag read as unsigned. ConcatDatabase joins two lists into one position range.
 * MediaEntryList finds entries by their index field.
 */
package com.melberen.vdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClipListTest {

	/**
	 * A DataMessage with only its tag and duration set, which is enough for the ordering and
	 * total-duration checks.
	 */
	private static DataMessage entry(int index, int durationMs) {
		DataMessage m = new DataMessage(index);
		m.durationMs = durationMs;
		return m;
	}

	@Test
	public void addKeepsUnsignedTagOrderAndContainsRemoves() {
		ClipList list = new ClipList(2, 2);
		DataMessage a = entry(5, 100);
		DataMessage b = entry(-1, 200);		// 0xffffffff sorts last
		DataMessage c = entry(1, 300);
		list.addItem(a);
		list.addItem(b);
		list.addItem(c);
		// Read unsigned, the tags sort as 1, 5, 0xffffffff, giving c, a, b. The total is 100 + 200
		// + 300 = 600.
		assertSame(c, list.getItem(0));
		assertSame(a, list.getItem(1));
		assertSame(b, list.getItem(2));
		assertEquals(600, list.getTotalDuration());

		// A key built with the list's own two numbers and tag 5 finds a. Removing it again returns
		// false, and the total drops by a's 100 to 500.
		assertTrue(list.remove(new ClipKey(2, 2, Integer.valueOf(5))));
		assertFalse(list.remove(new ClipKey(2, 2, Integer.valueOf(5))));
		assertEquals(2, list.getLength());
		assertEquals(500, list.getTotalDuration());
		// findItem with a's own parent key now returns null.
		assertNull(list.findItem(a.parent));
		// a drop for a clip the page does not hold moves nothing
		assertFalse(list.moveItem(a.parent, 1));
	}

	@Test
	public void concatMapsPositionsAcrossBothLists() {
		// ConcatDatabase(files, downloads) puts the two FileMedia entries at positions 0 and 1 and
		// the download after them.
		ClipList files = new ClipList(2, 1);
		ClipList downloads = new ClipList(2, 2);
		FileMedia f0 = new FileMedia(new java.io.File("/a.mp4"));
		FileMedia f1 = new FileMedia(new java.io.File("/b.mp4"));
		files.append(f0);
		files.append(f1);
		DataMessage d = entry(4, 0);
		downloads.addItem(d);
		ConcatDatabase all = new ConcatDatabase(files, downloads);

		assertEquals(3, all.getLength());
		// The download's position is its own position 0 plus the two files before it.
		assertSame(d, all.getItem(2));
		assertEquals(2, all.indexOf(d.parent));
		assertEquals(1, all.indexOf(f1.parent));
		// A key matching the downloads list reaches into the second list.
		assertSame(d, all.findItem(new ClipKey(2, 2, Integer.valueOf(4))));
		// Removing the first file shifts every later position down by one.
		assertTrue(all.remove(f0.parent));
		assertSame(f1, all.getItem(0));
	}

	@Test
	public void entryListLooksUpByIndexFieldNotPosition() {
		MediaEntryList list = new MediaEntryList();
		MediaEntry e7 = new MediaEntry();
		e7.index = 7;
		MediaEntry e2 = new MediaEntry();
		e2.index = 2;
		list.items.add(e7);
		list.items.add(e2);
		// items holds [7, 2]. A lookup by index value 2 finds the second entry, at position 1, and
		// the absent value 1 gives −1 or null.
		assertSame(e2, list.findById(2));
		assertEquals(1, list.indexById(2));
		assertEquals(-1, list.indexById(1));
		assertNull(list.findById(1));
		assertSame(e7, list.getItem(0));
		// Position 2 is past the end, and getItem returns null instead of throwing.
		assertNull(list.getItem(2));
	}
}
