/*
 * Lists the networks the camera keeps, which the camera sends back after each request, add or
 * remove. The camera's session listener and the phone's wifi listener call the static helpers
 * here, and so do the dialogs. Each change to the camera's list clears the rows first, so the
 * camera's reply fills them again. Adding a network takes two steps: startConnect stores the
 * picked SSID, and then showError sends it with the password.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.ListView;

import com.melberen.ccam.Camera;
import com.melberen.common.WifiAdmin;
import com.melberen.viditcam.R;
import com.melberen.viditcam.dialogs.RemoveWifiApDialog;

/**
 * The networks a camera keeps for its client mode, each marked in range when the phone's scan
 * sees it. The camera sends their count (0.28) and then each name (0.29), which its session
 * reports as onCameraWifiNetwork. Add picks a network from the phone's scan and gives the camera
 * its password; a checked row shows its remove button; Connect joins the phone to the checked
 * network.
 */
public class CameraWifiSetupActivity extends BaseActivity {
	Camera camera;
	ScanResultAdapter scanListAdapter;
	private ListView listView;
	/**
	 * Set by startConnect and read by showError when the password arrives, so the password dialog
	 * must follow a pick.
	 */
	private String addedSsid;
	/**
	 * Kept so that handleWifiAdmin can pass it the phone's current SSID after each change.
	 */
	private WifiSetupConnectDialog connectDialog;
	/**
	 * The same listener instances are removed in onStopped.
	 */
	private final WifiSetupListener cameraListener = new WifiSetupListener(this);
	private final ThisAppCameraCallback wifiListener = new WifiScanListener(this);

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_camera_wifi_setup);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new ScanResultClickListener(this));
		findViewById(R.id.btnAddWifi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WifiSetupSelectDialog(CameraWifiSetupActivity.this, CameraWifiSetupActivity.this, app).show();
			}
		});
		findViewById(R.id.btnConnect).setOnClickListener(new ConnectClickListener(this));
	}

	@Override
	protected final void initData() {
		camera = getCameraFromIntent();
		// The adapter gets the ListView so it can work with the rows directly.
		scanListAdapter = new ScanResultAdapter(this, this, listView);
		updateCameraInfo();
	}

	@Override
	protected final void setupLayout() {
		listView.setAdapter(scanListAdapter);
	}

	@Override
	protected final void onStarted() {
		app.addWifiCallback(wifiListener);
		camera.addListener(cameraListener);
		// the camera answers with its list, which fills this one again
		scanListAdapter.clearEntries();
		camera.getClient().requestWifiNetworks();
	}

	@Override
	protected final void onStopped() {
		// Both listeners added in onStarted are removed here.
		camera.removeListener(cameraListener);
		app.removeWifiCallback(wifiListener, true);
	}

	final void updateCameraInfo() {
		setTitle(getDisplayName(camera.getState()));
	}

	/**
	 * marks the rows in range from the phone's latest scan
	 */
	final void updateViews() {
		// The rows are marked against the phone's latest scan results.
		scanListAdapter.updateEntryStates(app.getWifiAdmin().getScanResults());
	}

	/**
	 * a network name the camera sent
	 */
	static void handleCameraError(CameraWifiSetupActivity activity, String ssid) {
		// Each name the camera sends adds one row.
		activity.scanListAdapter.addEntry(ssid);
	}

	static void handleWifiAdmin(CameraWifiSetupActivity activity, WifiAdmin admin) {
		activity.updateViews();
		if (activity.connectDialog != null) {
			// The dialog gets the SSID the phone is on now.
			activity.connectDialog.onWifiChanged(admin.getCurrentSsid());
		}
	}

	/**
	 * the remove button of a checked row
	 */
	static void selectScanEntry(final CameraWifiSetupActivity activity, int position) {
		new RemoveWifiApDialog(activity, activity.scanListAdapter.getSsidAt(position)) {
			@Override
			public void onRemove(String ssid) {
				// The rows are cleared before the remove, so the camera's new list replaces them.
				activity.scanListAdapter.clearEntries();
				activity.camera.getClient().removeWifiNetwork(ssid);
			}
		}.show();
	}

	/**
	 * With a network picked from the phone's scan, asks its password for the camera; without one,
	 * joins the phone to the first checked network.
	 */
	static void startConnect(CameraWifiSetupActivity activity, String ssid) {
		if (ssid != null) {
			activity.addedSsid = ssid;
			new WifiSetupPasswordDialog(activity, activity, ssid).show();
			return;
		}
		// The loop stops at the first checked row; an unchecked row sets ssid back to null so the
		// search goes on. With rows A (unchecked), B (checked) and C (checked), B is picked; with
		// none checked, no dialog opens.
		for (int i = 0; ssid == null && i < activity.scanListAdapter.getCount(); i++) {
			WifiEntry entry = (WifiEntry) activity.scanListAdapter.getItem(i);
			ssid = entry.checked ? entry.ssid : null;
		}
		if (ssid != null) {
			activity.connectDialog = new WifiSetupConnectDialog(activity, activity, ssid);
			activity.connectDialog.show();
		}
	}

	/**
	 * the password given for the picked network: the camera stores both and sends its new list
	 */
	static void showError(CameraWifiSetupActivity activity, String password) {
		// As with a remove, the rows are cleared and the camera's reply refills them.
		activity.scanListAdapter.clearEntries();
		// addedSsid was stored by startConnect before the password dialog opened.
		activity.camera.getClient().addWifiNetwork(activity.addedSsid, password);
	}

	static void connectWifi(CameraWifiSetupActivity activity, String ssid, String password) {
		activity.app.getWifiAdmin().connect(ssid, password);
	}

	static void finishSetup(CameraWifiSetupActivity activity) {
		activity.finish();
		ThisApp.applyTransition(activity, false);
	}
}
