/*
 * Lets the user pick Wi-Fi mode 0 or 1 for a camera, with the current mode pre-checked. Mode 1 is
 * disabled when the camera's wifiNetworkCount is 0. Clicks store the radio's tag in selectedMode.
 * OK calls onModeChanged only when a different mode was picked, and the middle button hands the
 * camera to onModeSelected.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.melberen.ccam.Camera;
import com.melberen.viditcam.R;

public abstract class SwitchWifiModeDialog extends BaseDialog {

	private final Camera camera;
	/**
	 * -1 means no radio has been clicked since the dialog was built.
	 */
	int selectedMode = -1;

	public SwitchWifiModeDialog(Activity activity, Camera camera) {
		super(activity);
		this.camera = camera;

		setTitle(R.string.title_switch_wifi_mode);
		setLayout(R.layout.dialog_switch_wifi_mode);
		setButtonMode(BUTTONS_OK_CANCEL);
		setMiddleButton(R.string.btn_setup_wifi_ap);
	}

	private RadioButton setupRadio(View view, int id, int mode) {
		RadioButton button = (RadioButton) view.findViewById(id);
		// The tag carries the mode for RadioModeClickListener, boxed as an Integer.
		button.setTag(mode);
		button.setOnClickListener(radioClickListener);
		if (camera.getState().wifiMode == mode)
			button.setChecked(true);
		return button;
	}

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		setupRadio(view, R.id.radio0, 0);
		RadioButton radioButton1 = setupRadio(view, R.id.radio1, 1);
		if (camera.getState().wifiNetworkCount == 0) {
			radioButton1.setEnabled(false);
		}
	}

	protected abstract void onModeSelected(Camera camera);

	protected abstract void onModeChanged(Camera camera, int mode);

	private final View.OnClickListener radioClickListener = new RadioModeClickListener(this);

	@Override
	protected final void onConfirm() {
		// Example: with current mode 0, no click (-1) or a click on 0 returns without a callback,
		// while a click on 1 calls onModeChanged with 1.
		if (selectedMode == -1 || selectedMode == camera.getState().wifiMode)
			return;
		onModeChanged(camera, selectedMode);
	}

	@Override
	protected final void onNeutral() {
		onModeSelected(camera);
	}

	@Override
	protected final void onDismissed() {
	}
}
