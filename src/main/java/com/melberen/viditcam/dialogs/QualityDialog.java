/*
 * Single-choice dialog listing the qualities the state's contrast mask marks as supported,
 * preselecting the state's current value and passing each tap straight to onQualitySelected.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.R;

public abstract class QualityDialog extends SingleSelectDialog {
	
	final int supportedQualities;
	final int currentQuality;

	public QualityDialog(Activity activity, StateHolder state) {
		super(activity);
		this.supportedQualities = state.contrastMask;
		this.currentQuality = state.contrast;
	}

	protected abstract void onQualitySelected(int quality);
	
	@Override
	protected final void onOptionSelected(int value) {
		onQualitySelected(value);
	}

	@Override
	public final void show() {
		String[] strArray = context.getResources().getStringArray(R.array.quality);
		
		// Array entry 0 is never shown: bit i enables label i+1 with value i. Mask 0b110 over four
		// labels adds labels 2 and 3 as values 1 and 2.
		for (int i = 0; i < strArray.length - 1; i++) {
			if ((supportedQualities & (1 << i)) != 0) {
				addOption(strArray[i + 1], i);
			}
		}
		setSelectedValue(this.currentQuality);
		super.show();
	}

}
