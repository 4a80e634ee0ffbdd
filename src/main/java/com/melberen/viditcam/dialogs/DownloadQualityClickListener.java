/*
 * Records the clicked radio button as the selected track (0 for the first, 1 for the second) and
 * refreshes the duration line; other views are ignored.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

import com.melberen.viditcam.R;

final class DownloadQualityClickListener implements View.OnClickListener {

	final DownloadInfoDialog dialog;

	DownloadQualityClickListener(DownloadInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.radioButton1) {
			dialog.selectedIndex = 0;
			dialog.updateDurationText();
		} else if (view.getId() == R.id.radioButton2) {
			dialog.selectedIndex = 1;
			dialog.updateDurationText();
		}
	}

}
