/*
 * Turns listener events from the client into runnables posted on ClipController's handler, so the
 * matching ClipCallback methods and controller updates run on the handler's thread rather than the
 * caller's. Each method builds one task that holds the event's arguments and this poster, and the
 * task reaches the controller through the poster's controller field. Several routes rename the
 * event: onProgress clears a page, onStopped reaches callback.onStopped through FlushTask,
 * onFinished reaches callback.onFinished through StopTask, and onInfo removes a clip.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;

public final class ClipCallbackPoster implements ClientListener {
	
	/**
	 * Shared by every posted task, which reaches both the handler and the callback through it.
	 */
	final ClipController controller;

	protected ClipCallbackPoster(ClipController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReady() {
		controller.handler.post(new StartTask(this));
	}

	@Override
	public final void onProgress(int count) {
		// The count argument is used as a page index: RemovePageTask passes it to clearPage.
		controller.handler.post(new RemovePageTask(this, count));
	}

	@Override
	public final void onDownloadProgress(int index, int progress) {
		controller.handler.post(new DownloadProgressTask(this, index, progress));
	}

	@Override
	public final void onDownloadDone(int index, String path) {
		controller.handler.post(new DownloadDoneTask(this, index, path));
	}

	@Override
	public final void onTrackUpdate(int type, boolean flagged, MediaItem item) {
		// DispatchClipOpTask maps types 1 to 5 onto add, update, flag update, insert and drop;
		// other types are ignored.
		controller.handler.post(new DispatchClipOpTask(this, type, flagged, item));
	}

	@Override
	public final void onTracks(MediaEntryList state) {
		controller.handler.post(new DeliverStateObjTask(this, state));
	}

	@Override
	public final void onInfo(ClipKey key) {
		// The key names a clip to remove; DeliverKeyTask calls removeClip with it.
		controller.handler.post(new DeliverKeyTask(this, key));
	}

	@Override
	public final void onProbe(ProbeResult probeResult) {
		controller.handler.post(new DeliverProbeTask(this, probeResult));
	}

	@Override
	public final void onMediaInfo(MediaInfo mediaInfo) {
		controller.handler.post(new DeliverQueryTask(this, mediaInfo));
	}

	@Override
	public final void onProgressInfo(ProgressInfo stateInfo) {
		controller.handler.post(new DeliverStateTask(this, stateInfo));
	}

	@Override
	public final void onImage(ImageData frameData) {
		// Frames whose target height is 1 are decoded into samples here, on the calling thread,
		// and only the resulting samples are posted; all other frames go to callback.onImage
		// unchanged.
		if (frameData.target.height == 1) {
			controller.postFrameData(frameData);
		} else {
			controller.handler.post(new DeliverFrameTask(this, frameData));
		}
	}

	@Override
	public final void onEventBatch(EventBatch batch) {
		controller.handler.post(new DeliverEventBatchTask(this, batch));
	}

	@Override
	public final void onFrame(Chunk chunk, Bitmap bitmap) {
		controller.handler.post(new DeliverBitmapTask(this, chunk, bitmap));
	}

	@Override
	public final void onData(Chunk chunk, byte[] data) {
		controller.handler.post(new DeliverBytesTask(this, chunk, data));
	}
	
	@Override
	public final void onPaused() {
		controller.handler.post(new PausedTask(this));
	}
	
	@Override
	public final void onStopped() {
		controller.handler.post(new FlushTask(this));
	}

	@Override
	public final void onSource(FileCache fileList) {
		controller.handler.post(new DeliverClipSetTask(this, fileList));
	}
	
	@Override
	public final void onChunkData(Chunk chunk, byte[] data) {
		controller.handler.post(new DeliverChunkDataTask(this, chunk, data));
	}

	@Override
	public final void onCount(int liveCount) {
		controller.handler.post(new DeliverCountTask(this, liveCount));
	}

	@Override
	public final void onComplete() {
		controller.handler.post(new FinishTask(this));
	}

	@Override
	public final void onIndex(int pageIndex) {
		controller.handler.post(new IndexTask(this, pageIndex));
	}

	@Override
	public final void onFinished() {
		controller.handler.post(new StopTask(this));
	}

	@Override
	public final void onDuration(int durationMs) {
		controller.handler.post(new DeliverDurationTask(this, durationMs));
	}

	@Override
	public final void onEnd() {
		controller.handler.post(new EndTask(this));
	}

	@Override
	public final void onDownloadStarted(int index) {
		controller.handler.post(new DownloadStartedTask(this, index));
	}

	@Override
	public final void onConnected() {
		controller.handler.post(new ConnectedTask(this));
	}

	@Override
	public final void onDownloadFailed(int index) {
		controller.handler.post(new DownloadFailedTask(this, index));
	}

}
