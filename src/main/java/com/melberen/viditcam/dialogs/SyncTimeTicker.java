/*
 * On each expiry, refreshes the dialog's time display and reposts itself with a 1000 ms delay, but
 * only while it is still the dialog's current ticker.
 */
package com.melberen.viditcam.dialogs;

import com.melberen.common.DelayedAction;

final class SyncTimeTicker extends DelayedAction {

	final SyncTimeDialog dialog;

	SyncTimeTicker(SyncTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onExpired(DelayedAction action) {
		if (action == dialog.ticker) {
			dialog.updateTime();
			dialog.ticker.postDelayed(1000);
		}
	}

}
