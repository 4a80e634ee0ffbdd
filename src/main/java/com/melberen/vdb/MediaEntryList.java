package com.melberen.vdb;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaEntryList {
    public ArrayList<MediaEntry> items = new ArrayList<MediaEntry>();
    public int first, last;

	public MediaEntry getItem(int eventId) {
		// Out-of-range ids give null rather than an exception.
		return (eventId < 0 || eventId >= items.size()) ? null : items.get(eventId);
	}

	public MediaEntry findById(int eventId) {
		Iterator<MediaEntry> iterator = items.iterator();
		MediaEntry item;
		// Matches the index field, not list position; the first match wins and no match gives
		// null.
		do {
			if (!iterator.hasNext()) {
				item = null;
				break;
			}
			item = iterator.next();
		} while (eventId != item.index);
		return item;
	}

	/**
	 * Returns the list position of the first entry with this index, or -1.
	 */
	public int indexById(int eventId) {
		int eventTime = -1;
		for (int i = 0; i < items.size(); i++) {
			MediaEntry item = items.get(i);
			if (eventId == item.index) {
				eventTime = i;
				break;
			}
		}
		return eventTime;
	}
}
