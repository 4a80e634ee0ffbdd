/*
 * Abstract container of MediaItems tagged with a kind and an index. It declares lookup by ClipKey
 * or by position, insertion, reordering, replacement, removal, merging, clearing and total
 * duration, leaving the storage and the rules for each operation to subclasses.
 */
package com.melberen.vdb;

public abstract class FileCache {
	public final int kind;
	public final int index;

	public FileCache(int kind, int index) {
		this.kind = kind;
		this.index = index;
	}

	public abstract void insertItem(MediaItem item);

	public abstract MediaItem findItem(ClipKey key);

	public abstract int indexOf(ClipKey key);

	public abstract boolean isSelected(MediaItem item);

	public abstract int getTotalDuration();

	public abstract boolean moveItem(ClipKey key, int index);

	public abstract boolean remove(ClipKey key);

	public abstract boolean replaceItem(MediaItem item, boolean select, boolean clearSelection);

	public abstract void merge(FileCache other);

	public abstract void addItem(MediaItem item);

	public abstract MediaItem getItem(int index);

	public abstract int getLength();

	public abstract void clear();

}
