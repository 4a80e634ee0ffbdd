/*
 * Ordered in-memory list of one page's MediaItems whose count and duration total stay in step with
 * every add, insert, replace and remove, plus an optional selected key. Items are placed by tag
 * order in addItem, by width as a position in insertItem, append and moveItem, or swapped
 * wholesale by merge; for the width-based calls the width field holds each item's index.
 */
package com.melberen.vdb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Items for one page, kept with a count and a running total of durationMs that getTotalDuration
 * returns.
 */
public final class ClipList extends FileCache {

	private int count = 0;
	private int totalDuration = 0;
	private ClipKey selected = null;
	
	private ArrayList<MediaItem> items = new ArrayList<MediaItem>();

	public ClipList(int deviceId, int pageIndex) {
		super(deviceId, pageIndex);
	}

	@Override
	public final int getLength() {
		return count;
	}

	@Override
	public final MediaItem getItem(int position) {
		return (position >= 0 && position < count) ? items.get(position) : null;
	}

	@Override
	public final void addItem(MediaItem item) {
		// keep the items sorted by the unsigned value of their key tag
		long tag = ((Integer) item.parent.tag).intValue() & 0xffffffffL;
		Iterator<MediaItem> iterator = items.iterator();
		int i = 0;
		while (iterator.hasNext() && tag >= (((Integer) iterator.next().parent.tag).intValue() & 0xffffffffL)) {
			i++;
		}
		items.add(i, item);
		count++;
		totalDuration += item.durationMs;
	}

	@Override
	public final void merge(FileCache fileList) {
		// Takes the other list's ArrayList itself, not a copy, so both lists then share it;
		// fileList must be a ClipList.
		ClipList list = (ClipList) fileList;
		count = list.count;
		totalDuration = list.totalDuration;
		selected = list.selected;
		items = list.items;
	}

	@Override
	public final boolean replaceItem(MediaItem item, boolean select, boolean clearSelection) {
		for (int i = 0; i < items.size(); i++) {
			MediaItem oldItem = items.get(i);
			if (!oldItem.parent.equals(item.parent)) {
				continue;
			}
			// update sizes
			totalDuration -= oldItem.durationMs;
			totalDuration += item.durationMs;
			// replace
			items.set(i, item);

			// Count stays unchanged; with select set, clearSelection true clears the selection and
			// false selects the new item.
			if (select) {
				// update selection
				selected = clearSelection ? null : item.parent;
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean remove(ClipKey key) {
		for (int i = 0; i < count; i++) {
			MediaItem item = items.get(i);
			if (!item.parent.equals(key)) {
				continue;
			}
			items.remove(i);
			count--;
			totalDuration -= item.durationMs;
			return true;
		}
		return false;
	}

	@Override
	public final boolean moveItem(ClipKey key, int index) {
		if (index >= 0 && index < count) {
			int ix = indexOf(key);
			// Moves the item to index, shifting those between by one and rewriting widths. For
			// example, with the key at 1 and index 3, items 2 and 3 move to 1 and 2.
			// A key the page does not hold (ix -1) moves nothing.
			if (ix >= 0 && ix < index) {
				MediaItem item = items.get(ix);
				for (int i = ix; i < index; i++) {
					MediaItem westItem = items.get(i + 1);
					westItem.width = i;
					items.set(i, westItem);
				}
				item.width = index;
				items.set(index, item);
				return true;
			} else if (ix > index) {
				MediaItem item = items.get(ix);
				for (int i = ix; i > index; i--) {
					MediaItem eastItem = items.get(i - 1);
					eastItem.width = i;
					items.set(i, eastItem);
				}
				item.width = index;
				items.set(index, item);
				return true;
			}
		}
		return false;
	}

	@Override
	public final int getTotalDuration() {
		return totalDuration;
	}

	public final void append(MediaItem item) {
		item.width = items.size();		// hack use width for track index
		items.add(item);
		count++;
		totalDuration += item.durationMs;
	}

	@Override
	public final int indexOf(ClipKey key) {
		for (int i = 0; i < count; i++) {
			if (items.get(i).parent.equals(key)) return i;
		}
		return -1;
	}

	@Override
	public final void insertItem(MediaItem item) {
		int ix = 0;
		while (ix < count && item.width > ix) ix++;
		items.add(ix, item);
		count++;
		totalDuration += item.durationMs;
		for (int i = ix; i < count; i++) {
			items.get(i).width = i;
		}
	}

	public final void setSelected(ClipKey key) {
		this.selected = key;
	}

	@Override
	public final MediaItem findItem(ClipKey key) {
		for (int i = 0; i < count; i++) {
			MediaItem item = items.get(i);
			if (item.parent.equals(key)) return item;
		}
		return null;
	}

	@Override
	public final void clear() {
		count = 0;
		totalDuration = 0;
		items.clear();
	}

	@Override
	public final boolean isSelected(MediaItem item) {
		return selected != null && selected.equals(item.parent);
	}

}
