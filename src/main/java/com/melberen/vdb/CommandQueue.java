/*
 * Feeds one consumer thread its next command, with all access guarded by the object's monitor.
 * take() checks sources in a fixed priority order: queued commands first, then the single pending
 * chunk command once earlier ones are acknowledged, then the latest pending seek, and finally an
 * automatic read of the current chunk. That read follows a state machine keyed by a sequence
 * number. setCurrentChunk marks it READY, take moves it to SENDING after 200 ms, and confirmSend,
 * confirmAck and finishAck advance it only when the caller's sequence matches.
 */
package com.melberen.vdb;

import android.os.SystemClock;

import java.util.LinkedList;

final class CommandQueue {
	private LinkedList<Command> commands;
	/**
	 * Set only while take() is blocked, so producers call notifyAll just when someone is waiting.
	 */
	private boolean waiting;
	private int sequence;
	private Chunk currentChunk;
	private long lastSendTime;
	private int state;
	private Command pendingCommand;
	private PendingPlay pendingSeek;
	/**
	 * Counts chunk commands handed out by take() that have not yet been acknowledged.
	 */
	private int pendingAcks;

	CommandQueue() {
		commands = new LinkedList<Command>();
		waiting = false;
		state = STATE_IDLE;
	}

	private final void notifyWaiter() {
		if (waiting) {
			waiting = false;
			notifyAll();
		}
	}

	/**
	 * Never drops below zero; when the count reaches zero, take() may release the next pending
	 * chunk.
	 */
	public final synchronized void ack() {
		if (pendingAcks > 0) {
			pendingAcks--;
			if (pendingAcks <= 0) {
				notifyWaiter();
			}
		}
	}

	public final synchronized void enqueue(int code, Object data) {
		commands.addLast(new Command(code, data));
		notifyWaiter();
	}

	/**
	 * Coalesces seeks: only the newest target and offset survive until take() turns them into one
	 * CMD_PENDING command. Waiters are woken only when the slot is first filled.
	 */
	public final synchronized void setPendingSeek(ClipKey key, long time) {
		if (pendingSeek == null) {
			pendingSeek = new PendingPlay(key, time);
			notifyWaiter();
		} else {
			pendingSeek.target = key;
			pendingSeek.offset = time;
			pendingSeek.kind = PendingPlay.PP_TYPE;
		}
	}

	/**
	 * Coalesces chunk requests the same way: a newer request overwrites the payload of the one not
	 * yet taken.
	 */
	public final synchronized void setPendingChunk(ChunkRequest req) {
		if (pendingCommand == null) {
			pendingCommand = new Command(Command.CMD_CHUNK, req);
			notifyWaiter();
		} else {
			pendingCommand.payload = req;
		}
	}

	/**
	 * Incrementing sequence makes any confirm or ack for the previous chunk fail. notifyAll wakes
	 * take() even during its timed 200 ms wait, which restarts the delay.
	 */
	public final synchronized void setCurrentChunk(Chunk chunk) {
		state = STATE_READY;
		lastSendTime = SystemClock.uptimeMillis();
		currentChunk = chunk;
		sequence++;
		notifyAll();
	}

	public final synchronized void addCommand(Command cmd) {
		commands.addLast(cmd);
		notifyWaiter();
	}

	/**
	 * Each confirm step succeeds only from the expected state and with the current sequence. For
	 * example, after setCurrentChunk raises sequence to 5, confirmSend(4) returns false and leaves
	 * the state unchanged.
	 */
	public final synchronized boolean confirmSend(int seq) {
		if (state == STATE_SENDING && seq == sequence) {
			state = STATE_SEND;
			return true;
		}
		return false;
	}

	/**
	 * Returning to IDLE leaves sequence untouched, so take() issues no automatic read until
	 * another chunk is set.
	 */
	public final synchronized void reset() {
		state = STATE_IDLE;
	}

	public final synchronized boolean confirmAck(int seq) {
		if (state == STATE_SEND && seq == sequence) {
			state = STATE_ACK;
			return true;
		}
		return false;
	}

	/**
	 * Returns null unless the queue is in ACK state for the matching sequence.
	 */
	public final synchronized Chunk getChunkIfReady(int seq) {
		if (state == STATE_ACK && seq == sequence) {
			return currentChunk;
		}
		return null;
	}

	public final synchronized Command take() throws InterruptedException {
		for (;;) {
			if (commands.size() > 0) {
				return commands.removeFirst();
			}
			// A pending chunk is held back while any earlier one is still unacknowledged.
			if (pendingCommand != null && pendingAcks <= 0) {
				Command cmd = pendingCommand;
				pendingCommand = null;
				// This chunk now counts as unacknowledged, which blocks the next pending chunk
				// until ack() is called.
				pendingAcks++;
				return cmd;
			}
			if (pendingSeek != null) {
				Command cmd = new Command(Command.CMD_PENDING, pendingSeek);
				pendingSeek = null;
				return cmd;
			}
			if (state != STATE_READY) {
				waiting = true;
				wait();
				continue;
			} else {
				// wait until the current chunk has been set for at least 200 ms
				int ms = (int) (SystemClock.uptimeMillis() - lastSendTime);
				if (ms < 200) {
					waiting = true;
					wait(200 - ms);
					continue;
				} else {
					// Moving to SENDING stops this branch from firing again. The read's tag
					// carries the sequence so that replies can be matched in confirmSend. If the
					// chunk was set 150 ms ago, the code above waits 50 ms and loops instead.
					state = STATE_SENDING;
					ReadRequest req = new ReadRequest(currentChunk.target);
					req.offset = currentChunk.getTimestamp();
					req.length = 1;
					req.flags = 1;
					req.sync = true;
					req.tag = sequence;
					return new Command(Command.CMD_READ, req);
				}
			}
		}
	}

	public final synchronized boolean finishAck(int seq) {
		if (state == STATE_ACK && seq == sequence) {
			state = STATE_IDLE;
			return true;
		}
		return false;
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_SENDING = 2;
	private static final int STATE_SEND = 3;
	private static final int STATE_ACK = 4;

}
