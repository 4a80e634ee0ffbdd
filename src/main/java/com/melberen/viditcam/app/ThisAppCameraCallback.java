/*
 * Callback for a camera link coming up or going down, given the WifiAdmin involved.
 */
package com.melberen.viditcam.app;

import com.melberen.common.WifiAdmin;

public interface ThisAppCameraCallback {
	public void onCameraConnected(WifiAdmin client);
	public void onCameraDisconnected(WifiAdmin client);
}
