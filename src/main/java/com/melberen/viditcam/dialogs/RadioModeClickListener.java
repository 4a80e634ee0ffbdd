/*
 * Stores the clicked radio button's Integer tag, set in SwitchWifiModeDialog.setupRadio, as the
 * dialog's selected mode.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

final class RadioModeClickListener implements View.OnClickListener {

	final SwitchWifiModeDialog dialog;

	RadioModeClickListener(SwitchWifiModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.selectedMode = (Integer) view.getTag();
	}

}
