/*
 * Runnable that reports the add-camera outcome by calling the callback activity's onAddCameraDone
 * with the stored flag.
 */
package com.melberen.viditcam.app;

final class AddCameraRunnable implements Runnable {
	final AddCameraCallback	callback;
	private final boolean 				flag;
	AddCameraRunnable(AddCameraCallback callback, boolean flag) {
		this.callback = callback;
		this.flag = flag;
	}

	@Override
	public final void run() {
		this.callback.activity.onAddCameraDone(this.flag);
	}

}
