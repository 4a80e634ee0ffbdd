/*
 * An ArrayList of media entries with lookups by position or by each entry's index field. An
 * out-of-range position or unknown id gives null, or -1 from indexById; with duplicate ids the
 * first match wins.
 */
package com.melberen.vdb;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaEntryList {
    public ArrayList<MediaEntry> items = new ArrayList<MediaEntry>();
    public int first, last;

	public MediaEntry getItem(int position) {
		return (position < 0 || position >= items.size()) ? null : items.get(position);
	}

	public MediaEntry findById(int pageIndex) {
		Iterator<MediaEntry> iterator = items.iterator();
		MediaEntry item;
		do {
			if (!iterator.hasNext()) {
				item = null;
				break;
			}
			item = iterator.next();
		} while (pageIndex != item.index);
		return item;
	}

	public int indexById(int pageIndex) {
		int position = -1;
		for (int i = 0; i < items.size(); i++) {
			MediaEntry item = items.get(i);
			if (pageIndex == item.index) {
				position = i;
				break;
			}
		}
		return position;
	}
}
