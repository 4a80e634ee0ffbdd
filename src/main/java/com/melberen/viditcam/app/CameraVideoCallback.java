/*
 * Turns the clip source's callbacks into updates of CameraVideoActivity's tabs and player. List
 * and playlist changes go to the tabs, and streams and seek answers go to the player. A probe
 * opens ClipDownloadDialog. The activity's tabs and player must exist before the first callback
 * arrives.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.SampleData;
import com.melberen.vdb.Chunk;
import com.melberen.vdb.ClipCallback;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.EventBatch;
import com.melberen.vdb.FileCache;
import com.melberen.vdb.ImageData;
import com.melberen.vdb.MediaInfo;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.ProbeResult;
import com.melberen.vdb.ProgressInfo;

/**
 * The camera clip database's changes, on the UI thread (ClipCallbackPoster posts them), handed to
 * the lists of CameraVideoActivity.
 */
final class CameraVideoCallback implements ClipCallback {
	final CameraVideoActivity activity;

	CameraVideoCallback(CameraVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClipSet(FileCache fileList) {
		// An empty set marks its list as empty; otherwise the list is refreshed under a key made
		// from the set's kind and index with no clip.
		if (fileList.getLength() == 0) {
			activity.tabs.onListEmpty(fileList);
		} else {
			activity.tabs.onListRefresh(new ClipKey(fileList.kind, fileList.index, null));
		}
	}

	@Override
	public final void onUpdated() {
		// Both this and onEntriesChanged lead to the same playlist handling in the tabs.
		activity.tabs.onPlaylistEmpty();
	}

	@Override
	public final void onEntriesChanged() {
		activity.tabs.onPlaylistEmpty();
	}

	@Override
	public final void onData(Chunk chunk, byte[] data) {
		// pages 0 and 1 are the buffered and marked clips; the others are playlists (kind 2: the
		// downloaded files and downloads)
		if (chunk.target.pageIndex < 2 || chunk.target.clipId == 2) {
			activity.tabs.onThumbnailReady(chunk, data);
		} else {
			activity.tabs.onPlaylistThumbnailReady(chunk, data);
		}
	}

	@Override
	public final void onClipAdded(MediaItem item) {
		// The refresh uses the list that holds the new item.
		activity.tabs.onListRefresh(item.parent);
	}

	@Override
	public final void onClipUpdated(MediaItem item) {
		activity.tabs.onClipUpdated(item);
	}

	@Override
	public final void onClipInserted(MediaItem item) {
		// Inserts and drops both redraw the affected playlist clip.
		activity.tabs.updatePlaylistClip(item);
	}

	@Override
	public final void onClipDropped(MediaItem item) {
		activity.tabs.updatePlaylistClip(item);
	}

	@Override
	public final void onClipRemoved(ClipKey key) {
		activity.tabs.onListRefresh(key);
		// the last one gone: the list says it has none
		FileCache list = activity.source.getClipSet(key.pageIndex);
		if (list != null && list.getLength() == 0) {
			activity.tabs.onListEmpty(list);
		}
	}

	@Override
	public final void onPageCleared(int pageIndex) {
		activity.tabs.refreshPlaylistAt(pageIndex);
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onProgress(int count) {
		// The download count goes to the tabs.
		activity.tabs.onDownloadedItem(count);
	}

	@Override
	public void onDuration(int durationMs) {
	}

	@Override
	public void onMediaInfo(MediaInfo mediaInfo) {
		// Streams the camera serves are queued in the player, which plays the first one.
		activity.player.onStream(mediaInfo);
	}

	@Override
	public void onProgressInfo(ProgressInfo stateInfo) {
	}

	@Override
	public void onProbe(ProbeResult probeResult) {
		// The dialog opens once the camera's probe answers a request sent from the options menu.
		new ClipDownloadDialog(activity, probeResult).show();
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onSamples(SampleData samples) {
	}

	@Override
	public void onEventBatch(EventBatch batch) {
	}

	@Override
	public void onImage(ImageData frameData) {
	}

	@Override
	public void onFrame(Chunk chunk, Bitmap bitmap) {
		// a downloaded file answers a seek with its frame there
		activity.player.onSeek(chunk);
	}

	@Override
	public void onChunkData(Chunk chunk, byte[] data) {
		// Chunk data is handled like a frame, as a seek answer.
		activity.player.onSeek(chunk);
	}

	@Override
	public void onCount(int count) {
	}

	@Override
	public void onClipReplaced(MediaItem newItem, MediaItem oldItem) {
		// a download is done: its entry (oldItem) became the file (newItem)
		activity.tabs.onClipMoved(oldItem, newItem);
	}

	@Override
	public void onClipFlagUpdated(MediaItem item) {
	}

	@Override
	public void onStopped() {
	}
}
