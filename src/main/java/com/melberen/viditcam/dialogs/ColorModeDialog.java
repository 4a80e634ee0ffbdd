/*
 * Single-choice dialog listing the color modes the state's exposure mask marks as supported,
 * preselecting the state's current value and passing each tap straight to onColorModeSelected.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.R;

public abstract class ColorModeDialog extends SingleSelectDialog {
	
	private final int supportedModes;
	private final int currentMode;

	public ColorModeDialog(Activity activity, StateHolder state) {
		super(activity);
		this.supportedModes = state.exposureMask;
		this.currentMode = state.exposure;
	}

	protected abstract void onColorModeSelected(int mode);

	@Override
	protected final void onOptionSelected(int value) {
		onColorModeSelected(value);
	}
	
	@Override
	public final void show() {
		String[] strArray = context.getResources().getStringArray(R.array.colormode);
		
		// Array entry 0 is never shown: bit i enables label i+1 with value i. Mask 0b101 over four
		// labels adds labels 1 and 3 as values 0 and 2.
		for (int i = 0; i < strArray.length - 1; i++) {
			if ((supportedModes & (1 << i)) != 0) {
				addOption(strArray[i + 1], i);
			}
		}
		setSelectedValue(this.currentMode);
		super.show();
	}

}
