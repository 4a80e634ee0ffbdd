/*
 * Lists Wi-Fi scan results in a dialog and reports the tapped network's SSID through
 * onSsidSelected. When the content is bound, it registers a camera callback with ThisApp to get
 * the Wi-Fi API and reads the scan results. onDismissed unregisters the callback. show sets the
 * title, list layout and a dismiss-only button, then calls the base show.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melberen.common.WifiAdmin;
import com.melberen.viditcam.R;
import com.melberen.viditcam.app.ThisApp;
import com.melberen.viditcam.app.ThisAppCameraCallback;

public abstract class WifiSelectDialog extends BaseDialog {
	
	private final ThisApp thisApp;
	
	private ListView listView;
	final WifiListAdapter adapter;
	final LayoutInflater inflater;

	/**
	 * Its handlers are empty; it serves as the handle passed to both addWifiCallback and
	 * removeWifiCallback, so the same instance must be used for each.
	 */
	final ThisAppCameraCallback callback = new ThisAppCameraCallback() {
		public void onCameraConnected(WifiAdmin api) {}
		public void onCameraDisconnected(WifiAdmin api) {}
	};

	protected abstract void onSsidSelected(String ssid);

	public WifiSelectDialog(Activity activity, ThisApp thisApp) {
		super(activity);
		this.thisApp = thisApp;
		this.inflater = activity.getLayoutInflater();
		this.adapter = new WifiListAdapter(this);
	}

	@Override
	protected final void bindContent(AlertDialogView dlgView, View contentView) {
		dlgView.clearContentPadding();

		this.listView = (ListView)contentView.findViewById(R.id.listView1);
		final WifiAdmin api = thisApp.addWifiCallback(callback);
		// Scan results are read once here; with the callback's handlers empty, nothing in this
		// dialog refreshes the list later.
		this.adapter.setScanResults(api.getScanResults());
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The SSID is read before the dialog closes, and the subclass is told only after
				// dismiss.
				final String ssid = adapter.getSsid(position);
				WifiSelectDialog.this.dismiss();
				WifiSelectDialog.this.onSsidSelected(ssid);
			}
		});
	}

	@Override
	protected final void onDismissed() {
		thisApp.removeWifiCallback(callback, false);
	}

	@Override
	public final void show() {
		setTitle(R.string.title_select_wifi);
		setLayout(R.layout.dialog_wifi_list);
		setButtonMode(BUTTONS_DISMISS);
		super.show();
	}
}
