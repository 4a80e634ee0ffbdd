package com.melberen.vdb;

import android.content.Context;

import java.io.File;

/**
 * Serves clips from two merged lists through one ConcatDatabase.
 */
public final class CachedFrameSource extends ClipController {

	private final ConcatDatabase decodeCache;
	private final ClipList loadingQueue = new ClipList(2, 1);
	private final ClipList readyQueue = new ClipList(2, 2);
	private final LocalClipSender decoder;

	public CachedFrameSource(Context context, ClipCallback callback)
	{
		super(callback);
		decodeCache = new ConcatDatabase(loadingQueue, readyQueue);
		decoder = new LocalClipSender(context, new ClipCallbackPoster(this));
	}

	@Override
	public final boolean isReady()
	{
		return true;
	}

	@Override
	public final FileCache getClipSet(int type)
	{
		// The same combined set is returned for every type.
		return decodeCache;
	}

	@Override
	public final CommandSender getDisplay()
	{
		return decoder;
	}

	@Override
	protected final void replaceClipSet(FileCache cache)
	{
		// Index 1 merges into loadingQueue and index 2 into readyQueue. Any other index is
		// ignored.
		if (cache.index == 1)
		{
			loadingQueue.merge(cache);
			callback.onClipSet(decodeCache);
		}
		else if (cache.index == 2)
		{
			readyQueue.merge(cache);
			callback.onClipSet(decodeCache);
		}
	}

	@Override
	public final MediaEntryList getState()
	{
		return null;
	}

	@Override
	public final void stop()
	{
		decoder.stop();
	}

	@Override
	public final void onError(String msg)
	{
		// Sends status 0, then restarts the decoder.
		decoder.sendStatus(0);
		decoder.start();
	}

	@Override
	protected final void onDownloadProgress(int id, int offset)
	{
		ClipKey key = new ClipKey(2, 2, id);
		DataMessage m = (DataMessage) readyQueue.findItem(key);
		// Updates are ignored for ids not present in readyQueue.
		if (m != null)
		{
			m.index = offset;
			callback.onProgress(id);
		}
	}

	@Override
	protected final void onDownloadDone(int id, String path)
	{
		ClipKey key = new ClipKey(2, 2, id);
		DataMessage m = (DataMessage) readyQueue.findItem(key);
		if (m == null) return;
		// The entry must also come out of the download list before its file entry is built.
		if (!readyQueue.remove(key)) return;
		m.name = path;
		FileMedia entry = new FileMedia(new File(m.name));
		// The new entry copies the first slot and the dimensions from the message, then joins
		// loadingQueue.
		entry.slots[0] = m.slots[0];
		entry.width = m.width;
		entry.height = m.height;
		entry.durationMs = m.durationMs;
		loadingQueue.append(entry);
		callback.onClipReplaced(entry, m);
	}

}
