/*
 * Ties the Wi-Fi mode item to its CameraOperation. The view is ignored, and operation.dialog must
 * be non-null, since dismiss runs on it unguarded.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

/**
 * Wi-Fi mode: the popup is dismissed first, then onWifiMode receives the operation itself.
 */
final class WifiModeClickListener implements View.OnClickListener {

	final CameraOperation operation;

	WifiModeClickListener(CameraOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onClick(View arg0) {
		operation.dialog.dismiss();
		operation.onWifiMode(operation);
	}

}
