/*
 * Before each test, starts a CameraStandIn with a unique name, joins Wi-Fi and launches the camera
 * list, waiting until the first row's title shows that name; after each test the camera is
 * stopped. rowText reads the first row's views by id, confirm() presses a dialog's left button,
 * and popup() opens the row's menu and clicks one of its buttons. The tests cover the row's labels
 * and its recording overlay, disconnecting and reconnecting from the row, and the popup's setup,
 * password and power-off actions.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.ccam.PrefStore;
import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.camera.CameraStandIn;

/**
 * The launcher lists the camera it discovers, and its rows and popup act on that camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
	private CameraStandIn standIn;
	private CameraListActivity activity;

	@Before
	public void launchWithCamera() throws Exception {
		standIn = new CameraStandIn("Garage " + System.nanoTime());
		standIn.start();
		AppHost.joinWifi();
		activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		// rowText gives an empty string while there is no row yet, so the wait can start before
		// discovery has finished.
		assertTrue(AppHost.runUntil(() -> rowText(R.id.dialogTitle).equals(standIn.getName()), 30000));
	}

	@After
	public void stopCamera() {
		standIn.stop();
	}

	@Test
	public void discoveredCameraIsListedThenShownDisconnectedWhenItStops() throws Exception {
		// A connected camera's name line has an "(AP) " prefix before the SSID; once the camera is
		// gone the line shows the SSID alone.
		assertEquals("(AP) " + AppHost.SSID, rowText(R.id.textCameraName));
		// a recording camera blinks
		activity.listAdapter.getCameraAt(0).getClient().startRecording();
		// Each row view carries its CameraViewHolder as its tag.
		CameraViewHolder holder = (CameraViewHolder) activity.cameraListView.getChildAt(0).getTag();
		assertTrue(AppHost.runUntil(() -> holder.thumbnail.isOverlayShown() && holder.thumbnail.getOpacity() == 128, 10000));

		standIn.stop();
		// After the camera stops the row stays in the list, but its title changes to the
		// disconnected label.
		assertTrue(AppHost.runUntil(() -> rowText(R.id.dialogTitle).equals(activity.getString(R.string.lable_camera_disconnected)), 10000));
		assertEquals(AppHost.SSID, rowText(R.id.textCameraName));
	}

	@Test
	public void rowButtonsDisconnectAndConnectAgain() throws Exception {
		Camera camera = activity.listAdapter.getCameraAt(0);
		// imageView4 is the row's disconnect button. After it the adapter counts no cameras, yet
		// the row is still at position 0 for the item click that reconnects.
		activity.cameraListView.getChildAt(0).findViewById(R.id.imageView4).performClick();
		confirm();
		assertTrue(AppHost.runUntil(() -> camera.getStatus() == Camera.STATUS_CLOSED && activity.listAdapter.getCameraCount() == 0, 10000));

		shadowOf(activity.cameraListView).performItemClick(0);
		confirm();
		assertTrue(AppHost.runUntil(() -> camera.getStatus() == Camera.STATUS_CONNECTED, 10000));
	}

	@Test
	public void popupActionsReachTheCamera() throws Exception {
		popup(R.id.btnSetup);
		assertEquals(CameraSetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening camera setup from the popup also switches autoConnect off.
		assertFalse(activity.app.autoConnect);

		popup(R.id.btnChangePassword);
		// The middle button of the password dialog leads to AddCameraActivity; the second time a
		// password is typed and confirmed, and it must then be stored under the SSID in the
		// "passwords" preferences.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgMiddleButton).performClick();
		assertEquals(AddCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		popup(R.id.btnChangePassword);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editText1)).setText("secret123");
		dialog.findViewById(R.id.dlgLeftButton).performClick();
		assertEquals("secret123", new PrefStore(activity.getSharedPreferences("passwords", 0)).getPassword(AppHost.SSID));

		popup(R.id.btnPowerOff);
		// Power off ends with no camera counted by the adapter.
		assertTrue(AppHost.runUntil(() -> activity.listAdapter.getCameraCount() == 0, 10000));
	}

	private void popup(int button) {
		// imageView2 is the row's menu button; the popup must be showing before one of its buttons
		// is clicked.
		activity.cameraListView.getChildAt(0).findViewById(R.id.imageView2).performClick();
		assertTrue(activity.popup.isShowing());
		activity.popup.getContentView().findViewById(button).performClick();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgLeftButton).performClick();
	}

	private String rowText(int id) {
		View row = activity.cameraListView.getChildAt(0);
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}
}
