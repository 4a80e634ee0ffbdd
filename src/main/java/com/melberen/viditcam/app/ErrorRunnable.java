/*
 * Runs on the UI thread to pass a connection error message to the add-camera activity, but only
 * when the failing listener is still its current connection, so errors from superseded attempts
 * are discarded.
 */
package com.melberen.viditcam.app;

import com.melberen.ccam.ConnectionListener;

final class ErrorRunnable implements Runnable {
    final ConnectionCallback owner;
    private final ConnectionListener expected;
    private final String message;

    ErrorRunnable(ConnectionCallback owner, ConnectionListener expected, String message) {
        this.owner = owner;
        this.expected = expected;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.expected == owner.activity.currentConnection) {
            owner.activity.onConnectionError(this.message);
        }
    }
}
