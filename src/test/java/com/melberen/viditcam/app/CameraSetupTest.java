/*
 * Each test starts a CameraStandIn and adds it at loopback under the Wi-Fi SSID. It waits until
 * the app's Camera has a model and exposure 0, and opens CameraSetupActivity with the camera's
 * ssid and hostString extras. shows() waits for the window's text to contain a string, so a check
 * passes only once the camera's reply has been drawn. The tests cover the information block and
 * its live updates, renaming from the list popup including empty and long names, time sync, colour
 * mode choices, and record flags and group sent by Save.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.common.TimeFormatUtils;
import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import stubs.camera.CameraStandIn;

/**
 * The setup screen of a connected camera shows its information, and each change made on it goes
 * to the camera and shows again once the camera reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSetupTest {
	private CameraStandIn standIn;
	private Camera camera;
	private ActivityController<CameraSetupActivity> controller;
	private CameraSetupActivity activity;

	@Before
	public void connectCamera() throws Exception {
		standIn = new CameraStandIn("Porch " + System.nanoTime());
		standIn.start();
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		camera = app.getCameraManager().findCamera(AppHost.SSID, InetAddress.getLoopbackAddress().getHostAddress());
		// A non-empty model together with exposure 0 means the camera's state has arrived before
		// any screen reads it.
		assertTrue(AppHost.runUntil(() -> camera.getState().model.length() > 0 && camera.getState().exposure == 0, 10000));
	}

	@After
	public void stopCamera() {
		standIn.stop();
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(CameraSetupActivity.class, intent).setup();
		activity = controller.get();
	}

	private void open() {
		// The ssid and hostString extras pick the camera that the screen opens.
		open(new Intent(RuntimeEnvironment.getApplication(), CameraSetupActivity.class)
				.putExtra("ssid", camera.getSsid()).putExtra("hostString", camera.getHostString()));
	}

	private boolean shows(String text) throws InterruptedException {
		return AppHost.runUntil(() -> AppHost.screenText(activity.getWindow().getDecorView()).contains(text), 10000);
	}

	@Test
	public void showsCameraInfoAndKeepsItCurrentUntilTheCameraGoes() throws Exception {
		open();
		// The information lines appear as one text in this order, each ending in a newline.
		assertTrue(shows("Name: " + standIn.getName() + "\nModel: CCam-1\nFirmware: 1.0.7\nResolution: 1080p, 30 fps\nQuality: Fine\nColor mode: Color\n"));
		// a change from elsewhere shows while the screen is open
		camera.getController().setFormat(1);
		assertTrue(shows("Resolution: 720p, 60 fps"));

		standIn.stop();
		// When the camera goes, the screen finishes itself and drops its camera reference.
		assertTrue(AppHost.runUntil(() -> activity.isFinishing(), 10000));
		assertEquals(null, activity.camera);
	}

	@Test
	public void renameFromTheListPopupShowsHereAndInTheList() throws Exception {
		CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		assertTrue(AppHost.runUntil(() -> row(list) != null, 10000));
		// The row is found by Camera identity, and the popup's setup button opens this screen from
		// the list's started intent.
		row(list).findViewById(R.id.imageView2).performClick();
		list.popup.getContentView().findViewById(R.id.btnSetup).performClick();
		open(shadowOf(list).getNextStartedActivity());

		rename("Back yard");
		assertTrue(shows("Name: Back yard"));
		// The new name reaches the CameraStandIn and, once reported back, the list row's title as
		// well.
		assertEquals("Back yard", standIn.getName());
		assertTrue(AppHost.runUntil(() -> ((TextView) row(list).findViewById(R.id.dialogTitle)).getText().toString().equals("Back yard"), 10000));

		// an empty name sends nothing: a later command comes back first and the name stays
		rename("");
		camera.getController().setFormat(2);
		// Waiting for format 2 to arrive places the name check after the moment an empty rename
		// would have landed.
		assertTrue(AppHost.runUntil(() -> standIn.getFormat() == 2, 10000));
		assertEquals("Back yard", standIn.getName());

		// a name whose echo passes the 1024 bytes the receiver starts with comes back whole
		String longName = new String(new char[1100]).replace('\0', 'n');
		// 1100 ASCII characters take 1100 bytes at one byte per character, so the name alone
		// overruns 1024.
		rename(longName);
		assertTrue(shows("Name: " + longName));
	}

	// the list may also show other stand-ins discovered on loopback
	private View row(CameraListActivity list) {
		// Adapter position i is matched to child i, which assumes the first visible row is
		// position 0; the method returns null when the camera has no row.
		for (int i = 0; i < list.cameraListView.getChildCount(); i++) {
			if (list.listAdapter.getCameraAt(i) == camera) {
				return list.cameraListView.getChildAt(i);
			}
		}
		return null;
	}

	private void rename(String name) {
		// Opens the name dialog, types the text and confirms with the left button.
		activity.findViewById(R.id.btnName).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editText1)).setText(name);
		dialog.findViewById(R.id.dlgLeftButton).performClick();
	}

	@Test
	public void syncTimeSendsThePhonesClockAndZone() throws Exception {
		open();
		activity.findViewById(R.id.btnSyncTime).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgLeftButton).performClick();
		// now is in seconds, and the camera's clock must be within 5 of it. The zone is compared
		// in whole hours by integer division: 7200000 ms gives 2, and 19800000 ms gives 5.
		long now = System.currentTimeMillis() / 1000;
		assertTrue(AppHost.runUntil(() -> Math.abs(standIn.getClockSeconds() - now) < 5, 10000));
		assertEquals(TimeFormatUtils.getZoneOffset() / 3600000, standIn.getClockZoneHours());
	}

	@Test
	public void colourModeOffersOnlySupportedModesAndShowsTheCamerasValue() throws Exception {
		open();
		activity.findViewById(R.id.btnColorMode).performClick();
		ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup1);
		// the stand-in supports modes 0 and 1 (mask 0x3): Sepia is not offered
		assertEquals(2, options.getChildCount());
		assertEquals("Black and white", ((TextView) options.getChildAt(1)).getText().toString());
		// Choosing the second option must set exposure 1 at the CameraStandIn and show "Black and
		// white".
		options.getChildAt(1).performClick();
		assertTrue(AppHost.runUntil(() -> standIn.getExposure() == 1, 10000));
		assertTrue(shows("Color mode: Black and white"));
	}

	@Test
	public void modeAndGroupButtonsAreSentBySave() throws Exception {
		open();
		// btnMore reveals the mode checks. checkMode8 is clicked twice, so it ends unchecked and
		// leaves only flag 2.
		activity.findViewById(R.id.btnMore).performClick();
		activity.findViewById(R.id.checkMode2).performClick();
		activity.findViewById(R.id.checkMode8).performClick();
		activity.findViewById(R.id.checkMode8).performClick();
		activity.findViewById(R.id.radioSetupGroup2).performClick();
		// Nothing reaches the camera before Save.
		assertEquals(0, standIn.getRecordFlags());

		activity.findViewById(R.id.btnSave).performClick();
		// Save sends record flags 2 and, from radioSetupGroup2, channel count 2.
		assertTrue(AppHost.runUntil(() -> standIn.getRecordFlags() == 2 && standIn.getChannels() == 2, 10000));
		// shown from the camera's state again after its reply, also after the screen comes back
		assertTrue(AppHost.runUntil(() -> camera.getState().recordFlags == 2, 10000));
		controller.stop().start();
		// After stop and start the same views are checked again, now from the camera's reported
		// state.
		assertTrue(((CompoundButton) activity.findViewById(R.id.checkMode2)).isChecked());
		assertFalse(((CompoundButton) activity.findViewById(R.id.checkMode8)).isChecked());
		assertTrue(((CompoundButton) activity.findViewById(R.id.radioSetupGroup2)).isChecked());
	}
}
