/*
 * Single-choice dialog listing the resolutions the state's format mask marks as supported,
 * preselecting the state's current value and passing each tap straight to onResolutionSelected.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.R;

public abstract class ResolutionDialog extends SingleSelectDialog {
	
	final int supportedResolutions;
	final int currentResolution;

	public ResolutionDialog(Activity activity, StateHolder state) {
		super(activity);
		this.supportedResolutions = state.formatMask;
		this.currentResolution = state.format;
	}

	protected abstract void onResolutionSelected(int resolution);
	
	@Override
	protected final void onOptionSelected(int value) {
		onResolutionSelected(value);
	}

	@Override
	public final void show() {
		String[] strArray = context.getResources().getStringArray(R.array.resolution);
		
		// Array entry 0 is never shown: bit i enables label i+1 with value i. Mask 0b011 over four
		// labels adds labels 1 and 2 as values 0 and 1.
		for (int i = 0; i < strArray.length - 1; i++) {
			if ((supportedResolutions & (1 << i)) != 0) {
				addOption(strArray[i + 1], i);
			}
		}
		setSelectedValue(this.currentResolution);
		super.show();
	}

}
