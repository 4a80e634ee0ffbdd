/*
 * Declares the callbacks a client receives as media work proceeds. They cover readiness, track
 * lists, probe, media and progress info, decoded frames and raw chunk bytes, and download start,
 * progress, completion and failure. They also cover playback pause, stop and end.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;

public interface ClientListener {
	public void onReady();
	public void onProgress(int id);
	public void onDownloadProgress(int index, int progress);
	public void onDownloadDone(int index, String path);
	public void onTrackUpdate(int id, boolean changed, MediaItem track);
	public void onTracks(MediaEntryList tracks);
	public void onInfo(ClipKey info);
	public void onProbe(ProbeResult av);
	public void onMediaInfo(MediaInfo info);
	public void onProgressInfo(ProgressInfo info);

	public void onImage(ImageData info);
	public void onEventBatch(EventBatch eventBatch);
	/**
	 * onFrame carries a decoded bitmap for a chunk, while onData and onChunkData carry raw bytes
	 * for a chunk.
	 */
	public void onFrame(Chunk item, Bitmap bitmap);
	public void onData(Chunk item, byte[] data);
	public void onSource(FileCache media);
	public void onStopped();
	public void onCount(int count);
	public void onChunkData(Chunk chunk, byte[] data);
	public void onComplete();
	public void onIndex(int index);
	public void onFinished();
	public void onDuration(int value);
	public void onPaused();
	public void onDownloadStarted(int index);
	public void onConnected();
	public void onDownloadFailed(int index);
	public void onEnd();
}
