package com.melberen.vdb;

/**
 * Abstract store of MediaItem entries looked up by ClipKey. kind and index are fixed at
 * construction.
 */
public abstract class FileCache {
	public final int kind;
	public final int index;

	public FileCache(int kind, int index) {
		this.kind = kind;
		this.index = index;
	}

	public abstract void removeItem(MediaItem item);

	public abstract MediaItem findItem(ClipKey key);

	public abstract int indexOf(ClipKey key);

	public abstract boolean hasItem(MediaItem item);

	public abstract int getCapacity();

	public abstract boolean matches(ClipKey key, int id);

	public abstract boolean contains(ClipKey key);

	public abstract boolean insertItem(MediaItem item, boolean aa, boolean sort);

	public abstract void merge(FileCache other);

	public abstract void addItem(MediaItem item);

	public abstract MediaItem getItem(int index);

	public abstract int getLength();

	public abstract void clear();

}
