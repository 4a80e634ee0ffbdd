/*
 * Drives AddCameraActivity through its scan flow, with Robolectric shadows standing in for the
 * phone's camera, dialogs and Wi-Fi. Setup fires the preview surface's callbacks so the activity
 * starts previewing. scan() clicks the scan button, fires autofocus, feeds an NV21 frame carrying
 * a QR code and clicks a dialog button. phoneJoins() then reports the phone as connected. The
 * tests cover a confirmed camera, cancelled and failed attempts, a superseded attempt's late
 * callbacks and a frame without a code.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melberen.ccam.Camera;
import com.melberen.ccam.ConnectionListener;
import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

import stubs.camera.CameraStandIn;

/**
 * A scanned camera code, confirmed, takes the phone onto the camera's network and lists the camera
 * found there; the phone's camera and Wi-Fi are Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraActivityTest {
	private AddCameraActivity activity;
	private WifiManager wifiManager;

	@Before
	public void openWithPreview() {
		activity = Robolectric.buildActivity(AddCameraActivity.class).setup().get();
		wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		SurfaceView view = (SurfaceView) activity.findViewById(R.id.previewSurface);
		// The fake holder's registered callbacks are told surfaceCreated by hand, so that the
		// activity's surface handling runs; the assertion below checks that this started the
		// preview.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		assertTrue(shadowOf(activity.phoneCamera).isPreviewing());
	}

	@Test
	public void confirmedCameraJoinsItsNetworkAndIsListed() throws Exception {
		// nanoTime makes the name, and with it the SSID in the code, differ from run to run, e.g.
		// "AddCam 123456789".
		CameraStandIn standIn = new CameraStandIn("AddCam " + System.nanoTime());
		standIn.start();
		try {
			// The WIFI: payload carries the SSID, type WPA and password, and the left button
			// confirms; the confirmed network is expected as the first configured one, with SSID
			// and key each wrapped in double quotes.
			scan("WIFI:S:" + standIn.getName() + ";T:WPA;P:secret123;;", R.id.dlgLeftButton);
			WifiConfiguration config = wifiManager.getConfiguredNetworks().get(0);
			assertEquals("\"" + standIn.getName() + "\"", config.SSID);
			assertEquals("\"secret123\"", config.preSharedKey);
			phoneJoins(standIn.getName());
			// The activity finishes itself only after the join, so the camera manager should then
			// hold the found camera.
			assertTrue(AppHost.runUntil(activity::isFinishing, 30000));
			Camera camera = activity.app.getCameraManager().getConnectedCameras().get(0);
			assertEquals(standIn.getName(), camera.getSsid());
			// The preview address is expected one port above the CameraStandIn's control port,
			// e.g. control 8080 gives preview 8081.
			assertEquals(standIn.getPort() + 1, camera.getPreviewAddress().getPort());
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void cancelledOrFailedAttemptSaysSoAndAddsNothing() throws Exception {
		// A code that is not a WIFI: payload ends in the cancelled message even though the left
		// button was pressed.
		scan("not a camera", R.id.dlgLeftButton);
		assertEquals(activity.getString(R.string.msg_add_camera_cancelled), status());
		String name = "Nobody " + System.nanoTime();
		// Declining a valid code with the right button also reports cancelled, and no network is
		// enabled.
		scan("WIFI:S:" + name + ";P:secret123;;", R.id.dlgRightButton);
		assertEquals(activity.getString(R.string.msg_add_camera_cancelled), status());
		assertNull(shadowOf(wifiManager).getLastEnabledNetwork());

		// With no CameraStandIn started for this name, confirming and joining ends in the failed
		// message naming the SSID, and the camera manager stays empty.
		scan("WIFI:S:" + name + ";P:secret123;;", R.id.dlgLeftButton);
		phoneJoins(name);
		assertTrue(AppHost.runUntil(() -> status().equals(activity.getString(R.string.msg_add_camera_failed, name)), 30000));
		assertEquals(0, activity.app.getCameraManager().getItemCount());
	}

	@Test
	public void supersededAttemptsLateResultIsIgnored() throws Exception {
		scan("WIFI:S:First;P:secret123;;", R.id.dlgLeftButton);
		// The listener is captured before the second scan replaces it, so its callbacks can be
		// fired late.
		ConnectionListener first = activity.currentConnection;
		scan("WIFI:S:Second;P:secret123;;", R.id.dlgLeftButton);
		// Error and completion from the replaced listener must change nothing: the activity keeps
		// running and the status still shows the attempt to join Second.
		first.onError(first, "First");
		first.onComplete(first);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.msg_add_camera_joining, "Second"), status());
		// Only the current listener's error reaches the status.
		activity.currentConnection.onError(activity.currentConnection, "Second");
		assertEquals(activity.getString(R.string.msg_add_camera_failed, "Second"), status());
	}

	/**
	 * A frame without a code opens no dialog; the phone's camera, whose one-shot callback has
	 * given its frame, is asked for another.
	 */
	@Test
	public void frameWithoutCodeTakesAnother() throws Exception {
		// The one-shot callback is cleared so that the shadow holds none; the
		// invokePreviewCallback below can only reach a callback that AddCameraCallback registers
		// again after the empty frame.
		activity.phoneCamera.setOneShotPreviewCallback(null);
		new AddCameraCallback(activity).onPreviewFrame(frame(null), activity.phoneCamera);
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(activity.phoneCamera).invokePreviewCallback(frame("not a camera"));
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * The phone's camera focuses and gives a frame holding the code; the scan result dialog's
	 * button is then clicked.
	 */
	private void scan(String code, int button) throws WriterException {
		activity.findViewById(R.id.btnScan).performClick();
		shadowOf(activity.phoneCamera).invokeAutoFocusCallback(true, activity.phoneCamera);
		shadowOf(activity.phoneCamera).invokePreviewCallback(frame(code));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Idling the main looper runs whatever the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The phone's Wi-Fi is on the network named ssid, with this machine's loopback address.
	 */
	private void phoneJoins(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Loopback is the address where CameraStandIn listens, so the app looks for the camera
		// there.
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setNetworkId(1);
		shadowOf(wifiManager).setConnectionInfo(info);
		// The connection is announced through the platform's Wi-Fi network state broadcast,
		// carrying a CONNECTED Wi-Fi NetworkInfo.
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(intent);
	}

	/**
	 * an NV21 frame of the shadow camera's preview size, 640 x 480, showing code as a QR code (none
	 * if null); the chroma is 128
	 */
	private static byte[] frame(String code) throws WriterException {
		// NV21 is a full-size Y plane followed by interleaved VU at quarter size, so 640*480*3/2 =
		// 460800 bytes; filling everything with 128 gives neutral chroma and mid-grey luma.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		BitMatrix matrix = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 640, 480);
		// Only the first 307200 bytes, the Y plane, are written. Index i maps to column i % 640
		// and row i / 640, e.g. i = 1281 is (1, 2). Dark modules become luma 0 and light ones 255,
		// and when the matrix is null the loop ends at once.
		for (int i = 0; matrix != null && i < 640 * 480; i++) {
			frame[i] = (byte) (matrix.get(i % 640, i / 640) ? 0 : 255);
		}
		return frame;
	}

	private String status() {
		return ((TextView) activity.findViewById(R.id.textStatus)).getText().toString();
	}
}
