/*
 * Controller whose display is a StorageClipSender, with the sender's callbacks routed through a
 * ClipCallbackPoster bound to this controller. start clears tracks 0 and 1 and then all sender
 * state before opening the named source; stop just forwards. getClipSet returns the two fixed
 * lists for indices 0 and 1 and null otherwise, and isReady is always false.
 */
package com.melberen.vdb;

public final class LocalStorage extends ClipController {
	private final ClipList bufferedClips = new ClipList(1, 0);
	private final ClipList markedClips = new ClipList(1, 1);
	private final MediaEntryList mediaList = new MediaEntryList();
	private final StorageClipSender storage;

	public LocalStorage(ClipCallback callback, String address) {
		super(callback);
		ClipCallbackPoster clipCallback = new ClipCallbackPoster(this);
		storage = new StorageClipSender(clipCallback, address);
	}

	@Override
	public void start(String name) {
		storage.clearTrack(0);
		storage.clearTrack(1);
		storage.clearAll();
		storage.open(name);
	}

	@Override
	public void stop() {
		storage.stop();
	}

	@Override
	public MediaEntryList getState() {
		return mediaList;
	}

	@Override
	public CommandSender getDisplay() {
		return storage;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public FileCache getClipSet(int index) {
		return index == 0 ? bufferedClips : index == 1 ? markedClips : null;
	}
}
