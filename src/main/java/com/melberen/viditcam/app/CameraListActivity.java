/*
 * Three sources keep the list current: the Handler's refreshRunnable every REFRESH_DELAY ms, Wi-Fi
 * callbacks through wifiCallback, and the discovery held in scanner. At most one discovery exists
 * at a time. refreshCameraList starts one only when scanner is null, while onDiscoveryDone and
 * stopDiscovery clear it. Row clicks and popup actions resolve a row to either a connected Camera
 * or a disconnected DeviceInfo, then open a screen or dialog for it.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.ccam.CameraScanner;
import com.melberen.ccam.DeviceInfo;
import com.melberen.ccam.PrefStore;
import com.melberen.ccam.Session;
import com.melberen.common.AlphaState;
import com.melberen.common.WifiAdmin;
import com.melberen.viditcam.R;

import java.net.UnknownHostException;

/**
 * The launcher: lists the cameras of the session. While the list exists, a refresh every
 * REFRESH_DELAY ms takes the Wi-Fi scan results and, with auto-connect on, starts a discovery when
 * none runs; discovered cameras connect on their own.
 */
public class CameraListActivity extends BaseActivity {
	/**
	 * Both are in milliseconds: a refresh every 10 s and a discovery of 5 s, so a discovery ends
	 * before the next refresh is due.
	 */
	static final int REFRESH_DELAY = 10000;
	static final int SCAN_DURATION = 5000;

	ListView cameraListView;
	CameraListAdapter listAdapter;
	Session cameraManager;
	CameraScanner scanner;
	private TextView emptyText;
	private PrefStore passwordStore;
	private final Handler handler = new Handler();
	private final Runnable refreshRunnable = new CameraListRefreshRunnable(this);
	private final ThisAppCameraCallback wifiCallback = new CameraListCallback(this);
	/**
	 * Flashes the list's background in the selection color that initData sets up.
	 */
	private final CameraListBackFlash backFlash = new CameraListBackFlash(this);

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_camera_list);
		cameraListView = (ListView) findViewById(R.id.cameraListView);
		emptyText = (TextView) findViewById(R.id.textEmpty);
		findViewById(R.id.btnAddCamera).setOnClickListener(new CameraListAddCameraListener(this));
		findViewById(R.id.btnRefresh).setOnClickListener(new CameraListRefreshListener(this));
		findViewById(R.id.btnAppSetup).setOnClickListener(new CameraListAppSetupListener(this));
		cameraListView.setOnItemClickListener(new CameraListItemClickListener(this));
	}

	@Override
	protected final void initData() {
		cameraManager = app.getCameraManager();
		listAdapter = new CameraListAdapter(this, cameraListView);
		AlphaState flash = new AlphaState();
		// Masking to the low 24 bits drops the alpha byte, so AlphaState receives only the RGB
		// part of the selection color.
		flash.color = getResources().getColor(R.color.selection) & 0xffffff;
		backFlash.addTarget(cameraListView, flash);
	}

	@Override
	protected final void setupLayout() {
		// after a rotation the rows live in the new list view
		listAdapter.listView = cameraListView;
		cameraListView.setAdapter(listAdapter);
	}

	@Override
	protected final void releaseViews() {
		cameraListView.setAdapter(null);
	}

	@Override
	protected final void onStarted() {
		// Auto-connect is reloaded from preferences on every start, so a change saved while this
		// screen was away takes effect on return.
		ThisApp.setAutoConnect(this, loadAutoConnect(this));
		WifiAdmin admin = app.addWifiCallback(wifiCallback);
		refreshList(admin);
		refreshCameraList();
		scheduleRefresh();
	}

	@Override
	protected final void onStopped() {
		// Only the Wi-Fi callback is dropped on stop; the posted refresh and any running discovery
		// are cancelled only in releaseResources.
		app.removeWifiCallback(wifiCallback, true);
	}

	@Override
	protected final void refreshLayout() {
		refreshViews();
	}

	@Override
	protected final void releaseResources() {
		// Removed before the views are released, so no refresh posted earlier runs after release.
		handler.removeCallbacks(refreshRunnable);
		cameraListView = null;
		if (scanner != null) {
			scanner.stop();
			scanner = null;
		}
		listAdapter.release();
	}

	/**
	 * the auto-connect toggle of the app settings
	 */
	static void saveAutoConnect(Context context, boolean on) {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("autoConnect", on).apply();
	}

	static boolean loadAutoConnect(Context context) {
		// Defaults to true: auto-connect stays on until it is turned off.
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("autoConnect", true);
	}

	final Session getCameraManager() {
		return app.getCameraManager();
	}

	final PrefStore getPasswordStore() {
		if (passwordStore == null) {
			// Created on first use and then cached; passwords are kept in a separate passwords
			// preferences file and looked up by SSID.
			passwordStore = new PrefStore(getSharedPreferences("passwords", Context.MODE_PRIVATE));
		}
		return passwordStore;
	}

	final void scheduleRefresh() {
		// Removing any pending refresh first keeps exactly one refresh queued, however often this
		// is called.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, REFRESH_DELAY);
	}

	/**
	 * Starts a discovery on the current network unless one runs or auto-connect is off.
	 */
	final void refreshCameraList() {
		if (scanner == null && app.autoConnect) {
			// The discovery runs on the network the phone is on right now.
			scanner = new CameraDiscoveryListener(this, this, app.getNetworkHelper().getCurrentSsid());
			try {
				scanner.start(SCAN_DURATION);
			} catch (UnknownHostException e) {
				// A failed start leaves scanner null, so the next refresh tries again.
				scanner = null;
			}
		}
		refreshViews();
	}

	final void onDiscoveryDone() {
		scanner = null;
		refreshViews();
	}

	final void refreshViews() {
		emptyText.setVisibility(listAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The first camera to connect flashes the list.
	 */
	final void onCamerasConnected() {
		// The flash reaches full color in 200 ms, then CameraListBackFlash runs it back over
		// another 200 ms.
		backFlash.start(200, false);
	}

	/**
	 * A Wi-Fi connection starts a new discovery at once.
	 */
	final void handleConnected(WifiAdmin admin) {
		// The old discovery belongs to the network just left, so it is stopped first. Otherwise
		// refreshCameraList would see scanner still set and would not start a discovery for the
		// new network.
		stopDiscovery(admin);
		refreshList(admin);
		refreshCameraList();
	}

	/**
	 * ends the discovery of the network that was left
	 */
	final void stopDiscovery(WifiAdmin admin) {
		if (scanner != null) {
			scanner.stop();
			scanner = null;
		}
	}

	final void refreshList(WifiAdmin admin) {
		listAdapter.addScanResults(admin.getScanResults());
		refreshViews();
	}

	final void onAddCameraClick() {
		startActivity(new Intent(this, AddCameraActivity.class));
	}

	final void onRefreshClick() {
		// A manual refresh starts a new Wi-Fi scan and restarts discovery even when one is already
		// running.
		app.getWifiAdmin().startScan();
		stopDiscovery(app.getWifiAdmin());
		refreshCameraList();
	}

	final void onAppSetupClick() {
		startActivity(new Intent(this, AppSetupActivity.class));
	}

	/**
	 * A connected camera opens its preview; a disconnected camera asks to connect, and any other
	 * network asks for its password.
	 */
	final void onCameraClicked(int position) {
		Camera camera = listAdapter.getCameraAt(position);
		if (camera != null) {
			// A camera row that is not yet connected does nothing on click.
			if (camera.getStatus() == Camera.STATUS_CONNECTED) {
				startCameraActivity(camera, CameraPreviewActivity.class);
				ThisApp.applyTransition(this, true);
			}
			return;
		}
		DeviceInfo info = listAdapter.getDisconnectedCameraAt(position);
		if (info != null) {
			// info.value is passed as the host. A network the session already knows only needs
			// connecting, while an unknown one first needs its password, prefilled from the store.
			if (cameraManager.findCamera(info.name, info.value) != null) {
				confirmConnection(info.name, info.value, true);
			} else {
				askPassword(info.name, getPasswordStore().getPassword(info.name));
			}
		}
	}

	/**
	 * the row's action button asks to disconnect the camera
	 */
	final void confirmDisconnect(int position) {
		Camera camera = listAdapter.getCameraAt(position);
		if (camera != null) {
			// Passes the host where CameraConnectDialog names its field password; the dialog looks
			// the camera up by these two values.
			confirmConnection(camera.getSsid(), camera.getHostString(), false);
		}
	}

	private void confirmConnection(String ssid, String host, boolean connect) {
		CameraConnectDialog dialog = new CameraConnectDialog(this, this, ssid, host, connect);
		dialog.setTitle(ssid);
		dialog.setMessage(connect ? R.string.msg_connect_camera : R.string.msg_disconnect_camera);
		dialog.setButtonMode(CameraConnectDialog.BUTTONS_YES_NO);
		dialog.show();
	}

	final void onPopup(View view, int position) {
		Camera camera = listAdapter.getCameraAt(position);
		String ssid;
		String host = null;
		if (camera != null) {
			ssid = camera.getSsid();
			host = camera.getHostString();
		} else {
			DeviceInfo info = listAdapter.getDisconnectedCameraAt(position);
			if (info == null) {
				return;
			}
			ssid = info.name;
			host = info.value;
		}
		// camera is null for a disconnected row, and the popup then carries only the SSID and
		// host.
		new CameraListPopup(this, this, camera, ssid, host).showAt(view);
	}

	/**
	 * Asks for the password of a Wi-Fi network, then saves it and joins the network.
	 */
	final void askPassword(String ssid, String password) {
		new CameraPasswordDialog(this, ssid, password).show();
	}

	/**
	 * the video browser of the camera (the popup's first action); with no such camera, the
	 * downloaded videos
	 */
	final void browseVideos(Camera camera) {
		if (camera != null) {
			startCameraActivity(camera, CameraVideoActivity.class);
		} else {
			startActivity(new Intent(this, CameraVideoActivity.class).putExtra("isLocal", true));
		}
	}

	/**
	 * powers the camera off, or reboots it; either ends its connection
	 */
	final void powerOffOrReboot(Camera camera, boolean reboot) {
		if (reboot) {
			camera.getClient().reboot();
		} else {
			camera.getClient().powerOff();
		}
	}

	final void showWifiModeDialog(Camera camera) {
		new CameraWifiModeDialog(this, this, camera).show();
	}
}
