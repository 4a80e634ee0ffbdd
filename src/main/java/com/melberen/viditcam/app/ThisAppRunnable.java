/*
 * Runnable wrapper that calls ThisApp.runPendingTask on whichever thread runs it.
 */
package com.melberen.viditcam.app;

final class ThisAppRunnable implements Runnable {
    final ThisApp app;

    ThisAppRunnable(ThisApp app) {
        this.app = app;
    }


    @Override
    public final void run() {
        app.runPendingTask();
    }
}
