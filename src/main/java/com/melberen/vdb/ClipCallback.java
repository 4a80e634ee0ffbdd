/*
 * Callbacks through which the clip layer reports to its user; the shown tasks and ClipController
 * updates call them from runnables posted to ClipController's handler, so they run on the thread
 * that handler is bound to.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;
import com.melberen.common.SampleData;

public interface ClipCallback {

	public void onReady();
	
	public void onProgress(int count);
	/**
	 * Called by clearPage with the requested index even when no page carried that index.
	 */
	public void onPageCleared(int pageIndex);
	public void onEntriesChanged();
	
	public void onDuration(int durationMs);
	public void onMediaInfo(MediaInfo mediaInfo);
	public void onProgressInfo(ProgressInfo stateInfo);
	public void onProbe(ProbeResult probeResult);
	public void onUpdated();

	public void onFinished();
	public void onComplete();
	/**
	 * Gets decoded position samples from postFrameData.
	 */
	public void onSamples(SampleData samples);
	public void onEventBatch(EventBatch batch);
	public void onImage(ImageData frameData);

	public void onFrame(Chunk chunk, Bitmap bitmap);
	public void onChunkData(Chunk chunk, byte[] data);
	public void onData(Chunk chunk, byte[] data);

	public void onCount(int count);
	public void onClipSet(FileCache fileList);
	public void onClipAdded(MediaItem item);
	public void onClipUpdated(MediaItem item);
	public void onClipInserted(MediaItem item);
	public void onClipDropped(MediaItem item);

	public void onClipReplaced(MediaItem newItem, MediaItem oldItem);
	public void onClipFlagUpdated(MediaItem item);
	
	public void onClipRemoved(ClipKey key);
	
	public void onStopped();
	
}
