package com.melberen.vdb;

import android.content.Context;

import java.io.File;

/**
 * Serves clips from two merged lists through one ConcatDatabase.
 */
public final class CachedFrameSource extends ClipController {

	private final ConcatDatabase allClips;
	private final ClipList downloadedFiles = new ClipList(2, 1);
	private final ClipList downloads = new ClipList(2, 2);
	private final LocalClipSender sender;

	public CachedFrameSource(Context context, ClipCallback callback)
	{
		super(callback);
		allClips = new ConcatDatabase(downloadedFiles, downloads);
		sender = new LocalClipSender(context, new ClipCallbackPoster(this));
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
		return allClips;
	}

	@Override
	public final CommandSender getDisplay()
	{
		return sender;
	}

	@Override
	protected final void replaceClipSet(FileCache cache)
	{
		// Index 1 merges into downloadedFiles and index 2 into downloads. Any other index is
		// ignored.
		if (cache.index == 1)
		{
			downloadedFiles.merge(cache);
			callback.onClipSet(allClips);
		}
		else if (cache.index == 2)
		{
			downloads.merge(cache);
			callback.onClipSet(allClips);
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
		sender.stop();
	}

	@Override
	public final void start(String name)
	{
		// Sends status 0, then restarts the sender.
		sender.sendStatus(0);
		sender.start();
	}

	@Override
	protected final void onDownloadProgress(int id, int offset)
	{
		ClipKey key = new ClipKey(2, 2, id);
		DataMessage m = (DataMessage) downloads.findItem(key);
		// Updates are ignored for ids not present in downloads.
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
		DataMessage m = (DataMessage) downloads.findItem(key);
		if (m == null) return;
		// The entry must also come out of the download list before its file entry is built.
		if (!downloads.remove(key)) return;
		m.name = path;
		FileMedia entry = new FileMedia(new File(m.name));
		// The new entry copies the first slot and the dimensions from the message, then joins
		// downloadedFiles.
		entry.slots[0] = m.slots[0];
		entry.width = m.width;
		entry.height = m.height;
		entry.durationMs = m.durationMs;
		downloadedFiles.append(entry);
		callback.onClipReplaced(entry, m);
	}

}
