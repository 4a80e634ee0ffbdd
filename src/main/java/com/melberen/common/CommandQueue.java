/*
 * Hands work to a consumer thread: commands given to put come out first, in FIFO order, and timed
 * slots armed by schedule fire once their uptime deadline passes. The list, a pending bitmask and
 * per-slot deadlines are guarded by the object's monitor; waiting marks a blocked take so put and
 * schedule call notifyAll only then. take writes its result into a caller's CommandSlot.
 */
package com.melberen.common;

import android.os.SystemClock;

import java.util.LinkedList;

public class CommandQueue<CmdType> {
    private long[] deadlines;
    private final int slotCount;
    private final LinkedList<CmdType> queue = new LinkedList<>();
    private int pendingMask = 0;
    private boolean waiting = false;

    public CommandQueue() {
        this.slotCount = 2;
        this.deadlines = new long[slotCount];
        this.pendingMask = 0;
    }

    /**
     * slot must be 0 or 1, the size of deadlines. An already pending slot keeps the earlier
     * deadline: pending at 1500 and rescheduled for 1200 moves to 1200, but rescheduled for 1800
     * stays at 1500.
     */
    public final synchronized void schedule(int slot, int delay) {
        long uptime = SystemClock.uptimeMillis() + delay;
        if ((this.pendingMask & (1 << slot)) == 0 || this.deadlines[slot] > uptime) {
            this.pendingMask |= 1 << slot;
            this.deadlines[slot] = uptime;
            if (this.waiting) {
                this.waiting = false;
                notifyAll();
            }
        }
    }

    // Blocks until a queued command is available or the earliest scheduled slot is due.
    public final synchronized void take(CommandSlot out) throws InterruptedException {
        // Slots are examined only while no command is queued, so queued commands always win over
        // due slots; the loop rechecks everything after each wake-up.
        while (queue.size() <= 0) {
            int earliestSlot;
            long earliest = 0;

            if (this.pendingMask != 0) {
                int idx = -1;
                long best = Long.MAX_VALUE;
                for (int i = 0; i < this.slotCount; i++) {
                    if ((this.pendingMask & (1 << i)) != 0 && best > this.deadlines[i]) {
                        best = this.deadlines[i];
                        idx = i;
                    }
                }
                if (idx >= 0) {
                    earliestSlot = idx;
                    earliest = best;
                } else {
                    earliestSlot = -1;
                }
            } else {
                earliestSlot = -1;
            }

            if (earliestSlot >= 0) {
                long now = SystemClock.uptimeMillis();
                if (now >= earliest) {
                    // A fired slot is cleared and reported with a null payload; it fires again
                    // only after another schedule call.
                    this.pendingMask &= ~(1 << earliestSlot);
                    out.payload = null;
                    out.slot = earliestSlot;
                    return;
                }
                this.waiting = true;
                wait(earliest - now);
            } else {
                this.pendingMask = 0;
                this.waiting = true;
                wait();
            }
        }
        out.payload = queue.removeFirst();
        out.slot = -1;
    }

    public final synchronized void put(CmdType cmdType) {
        this.queue.addLast(cmdType);
        if (this.waiting) {
            this.waiting = false;
            notifyAll();
        }
    }
}
