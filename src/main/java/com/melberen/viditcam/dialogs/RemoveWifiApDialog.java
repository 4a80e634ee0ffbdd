/*
 * Confirmation dialog asking to remove a saved Wi-Fi access point; the message embeds the SSID,
 * and OK hands that same SSID to onRemove.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;

import com.melberen.viditcam.R;

import java.util.Locale;

public abstract class RemoveWifiApDialog extends BaseDialog {

	private String ssid;

	public RemoveWifiApDialog(Activity activity, String ssid) {
		super(activity);
		this.ssid = ssid;
		
		String format = context.getResources().getString(R.string.msg_remove_wifi_ap);
		// Locale.US keeps the format's conversions the same whatever the device locale is.
		setMessage(String.format(Locale.US, format, this.ssid));
		setButtonMode(BUTTONS_OK_CANCEL);
	}

	public abstract void onRemove(String ssid);

	@Override
	protected final void onConfirm() {
		onRemove(ssid);
	}

}
