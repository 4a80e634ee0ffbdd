/*
 * Checks that LinkedCache evicts a node after rekey, once the node's old key has left the visible
 * index range.
 */
package com.melberen.common;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LinkedCacheTest {

	@Test
	public void aRekeyedNodeIsEvictedUnderItsNewKey() {
		String[] keys = { "a", "b", "c", "d", "e" };
		int[] visible = { 0 };
		// The window is one index wide, visible[0]. keyAt gives null past the five keys and
		// requestAt does nothing, so only refresh's own bookkeeping is exercised.
		LinkedCache<String, String> cache = new LinkedCache<String, String>() {
			public int getFirstIndex() { return visible[0]; }
			public int getLastIndex() { return visible[0]; }
			public String keyAt(int i) { return i < keys.length ? keys[i] : null; }
			public void requestAt(int i) { }
		};
		cache.refresh();
		cache.rekey("a", "z");
		// scrolled away from it
		visible[0] = 4;
		cache.refresh();
		// Null here means the node left the cache when refresh moved to index 4, even though it
		// was stored under z, a key keyAt never returns.
		assertNull(cache.getNode("z"));
	}
}
