package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

import stubs.camera.CameraStandIn;

/**
 * The camera's Wi-Fi: its mode from the camera list's popup, and its networks on the Wi-Fi setup
 * screen, against the stand-in; the phone's Wi-Fi is Robolectric's shadow, which sees "Home" only.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWifiSetupTest {
	private CameraStandIn standIn;
	private ThisApp app;
	private Camera camera;
	private WifiManager wifiManager;

	@Before
	public void connectCamera() throws Exception {
		standIn = new CameraStandIn("Porch " + System.nanoTime());
		standIn.start();
		AppHost.joinWifi();
		app = (ThisApp) RuntimeEnvironment.getApplication();
		wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The phone's scan holds "Home" alone, so a camera network named "Cafe" is reported out of
		// range.
		shadowOf(wifiManager).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412)));
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		// The camera is looked up by SSID and loopback address string, the same pair the
		// activities later receive as the "ssid" and "hostString" extras.
		camera = app.getCameraManager().findCamera(AppHost.SSID, InetAddress.getLoopbackAddress().getHostAddress());
		// Waiting for both a connection and wifiMode 0 means every test starts from loaded state
		// in mode 0; runUntil gives up after 10000 ms and the assert fails.
		assertTrue(AppHost.runUntil(() -> camera.getStatus() == Camera.STATUS_CONNECTED && camera.getState().wifiMode == 0, 10000));
	}

	@After
	public void stopCamera() {
		standIn.stop();
	}

	@Test
	public void modeSwitchReachesCameraWhichLeavesTheList() throws Exception {
		CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		Dialog dialog = wifiModeDialog(list);
		// no client networks yet: mode 1 cannot be chosen
		assertFalse(dialog.findViewById(R.id.radio1).isEnabled());
		// With no networks, the middle button opens the setup screen instead; the next started
		// activity proves it.
		dialog.findViewById(R.id.dlgMiddleButton).performClick();
		assertEquals(CameraWifiSetupActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// After one network is stored and the camera reports a count of 1, the dialog is built
		// again so that radio1 is enabled.
		camera.getClient().addWifiNetwork("Home", "password1");
		assertTrue(AppHost.runUntil(() -> camera.getState().wifiNetworkCount == 1, 10000));
		dialog = wifiModeDialog(list);
		dialog.findViewById(R.id.radio1).performClick();
		dialog.findViewById(R.id.dlgLeftButton).performClick();
		assertTrue(AppHost.runUntil(() -> standIn.getWifiMode() == 1, 10000));
		assertEquals(null, list.listAdapter.findCamera(camera));
		assertEquals(Camera.STATUS_CLOSED, camera.getStatus());
	}

	@Test
	public void networksAreListedInRangeOrNotAndRowsToggleTheirCheck() throws Exception {
		CameraWifiSetupActivity activity = openSetup("Home", "Cafe");
		// the names may arrive in either order
		int home = row(activity, "Home"), cafe = 1 - home;
		// inRange follows the phone's scan results: Home is in them and Cafe is not.
		assertTrue(entry(activity, home).inRange);
		assertFalse(entry(activity, cafe).inRange);

		ListView networks = (ListView) activity.findViewById(R.id.listView1);
		// A click checks the row and shows its left button; a second click on the same row
		// unchecks it.
		shadowOf(networks).performItemClick(cafe);
		assertTrue(entry(activity, cafe).checked);
		assertEquals(View.VISIBLE, networks.getChildAt(cafe).findViewById(R.id.dlgLeftButton).getVisibility());
		shadowOf(networks).performItemClick(cafe);
		assertFalse(entry(activity, cafe).checked);
	}

	@Test
	public void addedNetworkIsStoredByCameraAndListed() throws Exception {
		CameraWifiSetupActivity activity = openSetup();
		// btnAddWifi lists the phone's scan results in a dialog; row 0 is "Home", the only one
		// there.
		activity.findViewById(R.id.btnAddWifi).performClick();
		ListView scan = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		scan.performItemClick(null, 0, 0);

		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.editText1)).setText("short12");
		assertFalse(password.findViewById(R.id.dlgLeftButton).isEnabled());
		((TextView) password.findViewById(R.id.editText1)).setText("password1");
		password.findViewById(R.id.dlgLeftButton).performClick();
		assertTrue(AppHost.runUntil(() -> activity.scanListAdapter.hasEntry("Home"), 10000));
		assertEquals(Arrays.asList("Home"), standIn.getWifiNetworks());
	}

	@Test
	public void removedNetworkLeavesCameraAndList() throws Exception {
		CameraWifiSetupActivity activity = openSetup("Home", "Cafe");
		ListView networks = (ListView) activity.findViewById(R.id.listView1);
		int home = row(activity, "Home");
		// Checking Home's row reveals its left button, which asks for removal; the latest dialog's
		// left button confirms it.
		shadowOf(networks).performItemClick(home);
		networks.getChildAt(home).findViewById(R.id.dlgLeftButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgLeftButton).performClick();
		// Both conditions together prove that only Home went and Cafe stayed.
		assertTrue(AppHost.runUntil(() -> !activity.scanListAdapter.hasEntry("Home") && activity.scanListAdapter.hasEntry("Cafe"), 10000));
		assertEquals(Arrays.asList("Cafe"), standIn.getWifiNetworks());
	}

	@Test
	public void connectJoinsThePhoneToTheCheckedNetworkAndFinishes() throws Exception {
		CameraWifiSetupActivity activity = openSetup("Home");
		// The single row is checked, btnConnect asks for the password, and OK adds a configured
		// network whose SSID Android keeps in quotes.
		shadowOf((ListView) activity.findViewById(R.id.listView1)).performItemClick(0);
		activity.findViewById(R.id.btnConnect).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editText1)).setText("password1");
		dialog.findViewById(R.id.dlgLeftButton).performClick();
		assertEquals("\"Home\"", wifiManager.getConfiguredNetworks().get(0).SSID);
		// The activity stays open until the phone has actually joined the network.
		assertFalse(activity.isFinishing());

		// the phone is on Home
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(info).setNetworkId(wifiManager.getConfiguredNetworks().get(0).networkId);
		shadowOf(wifiManager).setConnectionInfo(info);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		assertTrue(AppHost.runUntil(activity::isFinishing, 10000));
	}

	/**
	 * Every SSID is added with "password1"; the wait requires the adapter count and the drawn rows
	 * to equal the number asked for, which with none means zero rows.
	 */
	private CameraWifiSetupActivity openSetup(String... networks) throws Exception {
		for (String ssid : networks) {
			camera.getClient().addWifiNetwork(ssid, "password1");
		}
		Intent intent = new Intent(app, CameraWifiSetupActivity.class)
				.putExtra("ssid", camera.getSsid())
				.putExtra("hostString", camera.getHostString());
		CameraWifiSetupActivity activity = Robolectric.buildActivity(CameraWifiSetupActivity.class, intent).setup().get();
		assertTrue(AppHost.runUntil(() -> activity.scanListAdapter.getCount() == networks.length
				&& ((ListView) activity.findViewById(R.id.listView1)).getChildCount() == networks.length, 10000));
		// the names asked for so far come in before a format sent after them echoes (twice: the
		// count's answers ask for the names)
		for (int format = 5; format <= 6; format++) {
			// A copy is needed because the lambda can capture only an effectively final variable,
			// and format changes each pass.
			int echo = format;
			camera.getController().setFormat(echo);
			assertTrue(AppHost.runUntil(() -> camera.getState().format == echo, 10000));
		}
		return activity;
	}

	/**
	 * Adapter items are WifiEntry objects, with ssid, inRange and checked read by the tests.
	 */
	private static WifiEntry entry(CameraWifiSetupActivity activity, int position) {
		return (WifiEntry) activity.scanListAdapter.getItem(position);
	}

	/**
	 * Only tells rows 0 and 1 apart: any SSID that is not on row 0 is taken to be on row 1.
	 */
	private static int row(CameraWifiSetupActivity activity, String ssid) {
		return entry(activity, 0).ssid.equals(ssid) ? 0 : 1;
	}

	/**
	 * Waits until the list has drawn a row at the camera's index, opens that row's popup through
	 * imageView2, presses btnWifiMode and returns the dialog this shows.
	 */
	private Dialog wifiModeDialog(CameraListActivity list) throws Exception {
		assertTrue(AppHost.runUntil(() -> list.cameraListView.getChildCount() > list.cameraManager.indexOf(camera), 10000));
		list.cameraListView.getChildAt(list.cameraManager.indexOf(camera)).findViewById(R.id.imageView2).performClick();
		list.popup.getContentView().findViewById(R.id.btnWifiMode).performClick();
		return ShadowDialog.getLatestDialog();
	}
}
