/*
 * Offers two map providers with OK and Cancel buttons. A tap only records the value in provider,
 * and onConfirm reports whatever is recorded when OK is pressed.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.content.res.Resources;

import com.melberen.viditcam.R;

public abstract class MapProviderDialog extends SingleSelectDialog {
	
	/**
	 * Starts at 3, the first option's value, so confirming without a tap reports that option.
	 */
	private int provider = 3;

	public MapProviderDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected final void onConfirm() {	
		onMapProviderSelected(provider);
	}
	
	@Override
	public final void show() {
		Resources resources = context.getResources();
		
		// The values 3 and 2 are what onMapProviderSelected receives, not list positions.
		addOption(resources.getString(R.string.sel_google_map), 3);
		addOption(resources.getString(R.string.sel_amap), 2);
		setSelectedValue(provider);
		setTitle(R.string.title_select_map_provider);
		setButtonMode(BUTTONS_OK_CANCEL);
		keepOpenOnSelect = true;
		super.show();
	}

	@Override
	protected final void onOptionSelected(int value) {
		provider = value;
	}
	
	public abstract void onMapProviderSelected(int provider);
}
