/*
 * Turns client requests into commands on a private CommandQueue and runs them one at a time on the
 * thread that calls runLoop. Most send methods fill a request object and enqueue it; sendTime and
 * size-2 chunks go through the queue's coalescing slots instead. runLoop takes each command and
 * dispatches on its type to an abstract handler, so every handler runs on that one thread. A
 * handler's IOException ends the loop.
 */
package com.melberen.vdb;

import android.util.Log;

import java.io.IOException;

public abstract class CommandSender {
	protected final CommandQueue queue;
	protected final ClientListener client;

	public CommandSender(ClientListener client) {
		this.client = client;
		queue = new CommandQueue();
	}

	/**
	 * Parameters arrive in end-then-start order and are stored by name, so callers must keep that
	 * order.
	 */
	public final void sendRange(int endPos, int startPos, int endTime, int startTime) {
		RangeRequest req = new RangeRequest();
		req.startPos = startPos;
		req.endTime = endTime;
		req.startTime = startTime;
		req.endPos = endPos;
		queue.enqueue(Command.CMD_RANGE, req);
	}

	/**
	 * Builds a read on a new ClipKey(1, percent, percent) from offset 0, with quality as the
	 * length. Flags are 15, or 31 when sync adds bit 0x10.
	 */
	public final void sendPlay(int percent, int quality, boolean sync) {
		ClipKey key = new ClipKey(1, percent, percent);
		ReadRequest req = new ReadRequest(key);
		req.offset = 0;
		req.length = quality;
		req.flags = 15;
		if (sync) {
			req.flags |= 0x10;
		}
		queue.enqueue(Command.CMD_READ, req);
	}

	/**
	 * The time argument goes into frame and flags into count; the request is enqueued without
	 * coalescing.
	 */
	public final void sendSeek(int time, ClipKey key, int idx, long micros, int flags) {
		FrameRequest req = new FrameRequest(key);
		req.track = idx;
		req.frame = time;
		req.timestamp = micros;
		req.count = flags;
		queue.enqueue(Command.CMD_FRAME, req);
	}

	protected abstract void sendCommand(int id, Object data);

	/**
	 * The size and flags arguments become the request's start and end fields.
	 */
	public void enqueueChunk(MediaItem track, Chunk chunk, int size, int flags) {
		ChunkRequest req = new ChunkRequest();
		req.track = track;
		req.chunk = chunk;
		req.start = size;
		req.end = flags;
		// chunks of size 2 replace the single pending chunk instead of queueing
		if (chunk.getSize() == 2) {
			queue.setPendingChunk(req);
		} else {
			queue.enqueue(Command.CMD_CHUNK, req);
		}
	}

	/**
	 * Enqueues one CMD_INDEX per non-null entry in list order, skipping nulls.
	 */
	public final void sendTracks(MediaEntryList tracks) {
		for (MediaEntry item: tracks.items) {
			if (item == null) {
				continue;
			}
			queue.enqueue(Command.CMD_INDEX, Integer.valueOf(item.index));
		}
	}

	protected abstract void handleOpen(ClipKey info) throws IOException;

	public final void sendVolume(ClipKey owner, int volume) {
		ParamRequest req = new ParamRequest(owner);
		req.value = volume;
		queue.enqueue(Command.CMD_PARAM, req);
	}

	/**
	 * Goes through the seek slot, so rapid calls collapse to the latest owner and offset.
	 */
	public final void sendTime(ClipKey owner, long offset) {
		queue.setPendingSeek(owner, offset);
	}

	/**
	 * A non-sync read with flags 7 and the frame as its length.
	 */
	public final void sendReadRequest(ClipKey owner, long offset, int frame) {
		ReadRequest req = new ReadRequest(owner);
		req.offset = offset;
		req.length = frame;
		req.flags = 7;
		req.sync = false;
		queue.enqueue(Command.CMD_READ, req);
	}

	public final void sendSample(ClipKey owner, long offset, int frame, int flags) {
		SampleRequest req = new SampleRequest(owner);
		req.offset = offset;
		req.length = frame;
		req.count = flags;
		queue.enqueue(Command.CMD_SAMPLE, req);
	}

	public final void sendBuffer(ClipKey owner, long offset, long end) {
		TimeRequest req = new TimeRequest(owner);
		req.start = offset;
		req.end = end;
		queue.enqueue(Command.CMD_TIME, req);
	}

	public final void sendClip(ClipKey owner, long start, long end, int quality) {
		ClipRequest req = new ClipRequest(owner);
		req.startTime = start;
		req.endTime = end;
		req.mode = quality;
		req.count = -1;
		queue.enqueue(Command.CMD_CLIP, req);
	}

	protected abstract void handleSeekRequest(SeekRequest request) throws IOException;
	protected abstract void handleReadRequest(ReadRequest request) throws IOException;
	protected abstract void handleChunkRequest(ChunkRequest request) throws IOException;
	protected abstract void handleSkipRequest(SkipRequest request) throws IOException;
	protected abstract void handleRangeRequest(RangeRequest request) throws IOException;
	protected abstract void handleResetRequest(ResetRequest request) throws IOException;
	protected abstract void handleClipRequest(ClipRequest request) throws IOException;
	protected abstract void handleTimeRequest(TimeRequest request) throws IOException;
	protected abstract void handleParamRequest(ParamRequest request) throws IOException;
	protected abstract void handleFrameRequest(FrameRequest request) throws IOException;
	protected abstract void handleSampleRequest(SampleRequest request) throws IOException;

	protected abstract void handlePendingPlay(PendingPlay pp) throws IOException;
	protected abstract void handleValue(Integer value) throws IOException;
	protected abstract void handleIndex(int id) throws IOException;

	/**
	 * The interrupt check on quitWhen runs only between commands. An interrupt of the calling
	 * thread while take() waits ends the loop with InterruptedException, and any handler exception
	 * also leaves it.
	 */
	protected final void runLoop(Thread quitWhen) throws IOException, InterruptedException {
		while (!quitWhen.isInterrupted()) {
			Command cmd = queue.take();
			switch (cmd.type) {
				case Command.CMD_SYSTEM:		sendCommand(cmd.flags, cmd.payload); break;
				// Code 1 has no named constant and maps to handleReset, separate from CMD_RESET's
				// handleResetRequest.
				case 1:							handleReset(); break;
				case Command.CMD_INDEX:			handleIndex(((Integer)cmd.payload).intValue()); break;
				case Command.CMD_PENDING:		handlePendingPlay((PendingPlay)cmd.payload); break;
				case Command.CMD_VALUE:			handleValue((Integer)cmd.payload); break;
				case Command.CMD_CHUNK: 		handleChunkRequest((ChunkRequest)cmd.payload); break;
				case Command.CMD_SKIP:	 		handleSkipRequest((SkipRequest)cmd.payload); break;
				case Command.CMD_READ:			handleReadRequest((ReadRequest)cmd.payload); break;
				case Command.CMD_OPEN:			handleOpen((ClipKey)cmd.payload); break;
				case Command.CMD_RESET:			handleResetRequest((ResetRequest)cmd.payload); break;
				case Command.CMD_SAMPLE:		handleSampleRequest((SampleRequest)cmd.payload); break;
				case Command.CMD_TIME:			handleTimeRequest((TimeRequest)cmd.payload); break;
				case Command.CMD_PARAM:			handleParamRequest((ParamRequest)cmd.payload); break;
				case Command.CMD_CLIP:			handleClipRequest((ClipRequest)cmd.payload); break;
				case Command.CMD_SEEK:			handleSeekRequest((SeekRequest)cmd.payload); break;
				case Command.CMD_FRAME:			handleFrameRequest((FrameRequest)cmd.payload); break;
				case Command.CMD_RANGE:			handleRangeRequest((RangeRequest)cmd.payload); break;
				// Unknown codes are logged and skipped rather than ending the loop.
				default:
					Log.e("VdbClient", "unknown cmd code " + cmd.type);
				break;
			}
		}
	}
	
	/**
	 * Empty hook that subclasses may override.
	 */
	public void onUpdate() {
	}

	protected abstract void handleReset() throws IOException;

	/**
	 * Shares CMD_INDEX with sendTracks, so both reach handleIndex.
	 */
	public final void sendStatus(int id) {
		queue.enqueue(Command.CMD_INDEX, Integer.valueOf(id));
	}
	
	/**
	 * Enqueues the key under CMD_OPEN, which runLoop hands to handleOpen.
	 */
	public final void sendClose(ClipKey key) {
		queue.enqueue(Command.CMD_OPEN, key);
	}

	public final void sendSkip(int count) {
		SkipRequest req = new SkipRequest(count);
		queue.enqueue(Command.CMD_SKIP, req);
	}

	public final void sendReset() {
		queue.enqueue(Command.CMD_RESET, new ResetRequest());
	}

	/**
	 * Wraps the position in a SeekRequest under CMD_SEEK, which reaches handleSeekRequest.
	 */
	public final void sendCancel(int position) {
		SeekRequest req = new SeekRequest();
		req.position = position;
		queue.enqueue(Command.CMD_SEEK, req);
	}

}
