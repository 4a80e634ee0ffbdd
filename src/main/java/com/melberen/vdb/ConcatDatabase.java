/*
 * Combines two ClipList instances behind the FileCache interface so callers see one sequence.
 * Positions below the first list's length map to first, and the rest are shifted down by that
 * length into second. Lookups by ClipKey go to a list only when the key's pageIndex equals that
 * list's index. Remove and clear pass through to the underlying lists.
 */
package com.melberen.vdb;

/**
 * Presents two clip lists as one read-only list. Items of first come before items of second. Add,
 * insert, replace, merge and move calls do nothing or return false.
 */
public final class ConcatDatabase extends FileCache {

	private final ClipList first;
	private final ClipList second;
	
	public ConcatDatabase(ClipList first, ClipList second) {
		super(2, 0);
		this.first = first;
		this.second = second;
	}

	@Override
	public final int getLength() {
		int length = 0;
		length += first.getLength();
		length += second.getLength();
		return length;
	}
	
	@Override
	public final MediaItem getItem(int index) {
		// Negative positions return null here instead of being passed on to either list.
		if (index < 0) {
			return null;
		}
		int firstLength = first.getLength();
		// With first holding 3 items, index 4 becomes second.getItem(1); positions past the total
		// are left to second to handle.
		return index < firstLength ? first.getItem(index) : second.getItem(index - firstLength);
	}

	@Override
	public final void addItem(MediaItem item) {}

	@Override
	public final void merge(FileCache list) {}

	@Override
	public final boolean isSelected(MediaItem item) { return false; }

	@Override
	public final boolean replaceItem(MediaItem item, boolean select, boolean clearSelection) { return false; }

	@Override
	public final boolean remove(ClipKey key) {
		// Short-circuit order: second is asked only when the key's page does not match first, or
		// first reports no removal.
		return (key.pageIndex == first.index && first.remove(key)) || (key.pageIndex == second.index && second.remove(key));
	}

	@Override
	public final boolean moveItem(ClipKey key, int index) { return false; }

	@Override
	public final int getTotalDuration() {
		int capacity = 0;
		capacity += first.getTotalDuration();
		capacity += second.getTotalDuration();
		return capacity;
	}

	@Override
	public final int indexOf(ClipKey key) {
		// A match in second is offset by first's length: with 5 items in first, position 2 in
		// second is returned as 7.
		if (key.pageIndex == first.index) {
			int index = first.indexOf(key);
			if (index >= 0) return index;
		}
		if (key.pageIndex == second.index) {
			int index = second.indexOf(key);
			if (index >= 0) return index + first.getLength();
		}
		return -1;
	}

	@Override
	public final void insertItem(MediaItem item) {}

	@Override
	public final MediaItem findItem(ClipKey key) {
		// Each list is searched only if the key's pageIndex names it; a key matching neither list
		// gives null without any search.
		if (key.pageIndex == first.index) {
			MediaItem item = first.findItem(key);
			if (item != null) return item;
		}
		if (key.pageIndex == second.index) {
			MediaItem item = second.findItem(key);
			if (item != null) return item;
		}
		return null;
	}

	@Override
	public final void clear() {
		// Unlike the add and insert calls, clear empties both underlying lists.
		first.clear();
		second.clear();
	}
}
