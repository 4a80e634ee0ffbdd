/*
 * Carries one progress update (total length, written length and a JPEG byte array) and, when run,
 * hands all three to AddCameraActivity.updateData for the callback owner's activity.
 */
package com.melberen.viditcam.app;

final class DataUpdateRunnable implements Runnable {
	final AddCameraCallback owner;
    private final int totalLength;
    private final int writtenLength;
    private final byte[] jpeg;

    DataUpdateRunnable(AddCameraCallback owner, int totalLength, int writtenLength, byte[] jpeg) {
        this.owner = owner;
        this.totalLength = totalLength;
        this.writtenLength = writtenLength;
        this.jpeg = jpeg;
    }

    @Override
    public final void run() {
    	AddCameraActivity.updateData(owner.activity, totalLength, writtenLength, jpeg);
    }
}
