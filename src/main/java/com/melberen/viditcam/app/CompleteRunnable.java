/*
 * Runs on the UI thread to report a finished connection, acting only if the finishing listener is
 * still the activity's current connection, so superseded attempts are ignored.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.ConnectionListener;

final class CompleteRunnable implements Runnable {
    final ConnectionCallback owner;
    private final ConnectionListener expected;

    CompleteRunnable(ConnectionCallback owner, ConnectionListener expected) {
        this.owner = owner;
        this.expected = expected;
    }

    @Override
    public final void run() {
        if (this.expected == owner.activity.currentConnection) owner.activity.onConnectionComplete();
    }
}
