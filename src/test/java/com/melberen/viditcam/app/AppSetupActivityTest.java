/*
 * Checks that AppSetupActivity stores each switch and radio change as soon as it is made, and that
 * its toggle controls whether CameraListActivity creates a scanner. The first test changes the
 * settings, destroys the screen and reads them back from a fresh instance. The second turns the
 * toggle off and shows that the list has no scanner and autoConnect is false. While the list is
 * stopped it turns the toggle on again from a second setup screen, then checks that resuming the
 * list creates a scanner that finds a camera.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;

import stubs.camera.CameraStandIn;

/**
 * The app settings are saved as they change and shown again; the auto-connect toggle decides
 * whether the camera list looks for cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSetupActivityTest {
	@Test
	public void changesAreSavedAtOnceAndShownWhenReopened() {
		ActivityController<AppSetupActivity> first = Robolectric.buildActivity(AppSetupActivity.class).setup();
		AppSetupActivity screen = first.get();
		// The toggle starts checked, so one click turns it off.
		assertTrue(screen.toggleSwitch.isChecked());
		screen.toggleSwitch.performClick();
		screen.firstOptionSwitch.performClick();
		screen.thirdOptionSwitch.performClick();
		radio(screen, R.id.flagGroup, 1).performClick();
		radio(screen, R.id.valueGroup, 2).performClick();
		// The first screen is torn down before a new one is built, so the new instance can only
		// show these values through what was stored.
		first.pause().stop().destroy();

		AppSetupActivity again = Robolectric.buildActivity(AppSetupActivity.class).setup().get();
		assertFalse(again.toggleSwitch.isChecked());
		assertTrue(again.firstOptionSwitch.isChecked());
		// The second option was never clicked and must stay unchecked; radio indices are 0-based
		// children of each group.
		assertFalse(again.secondOptionSwitch.isChecked());
		assertTrue(again.thirdOptionSwitch.isChecked());
		assertTrue(radio(again, R.id.flagGroup, 1).isChecked());
		assertTrue(radio(again, R.id.valueGroup, 2).isChecked());
	}

	@Test
	public void autoConnectToggleDecidesWhetherTheListLooksForCameras() throws Exception {
		CameraStandIn standIn = new CameraStandIn("Porch " + System.nanoTime());
		standIn.start();
		try {
			AppHost.joinWifi();
			// This setup screen is only created and clicked, never finished; the click alone turns
			// auto-connect off before the list is built.
			Robolectric.buildActivity(AppSetupActivity.class).setup().get().toggleSwitch.performClick();
			ActivityController<CameraListActivity> list = Robolectric.buildActivity(CameraListActivity.class).setup();
			assertFalse(list.get().app.autoConnect);
			assertNull(list.get().scanner);

			list.get().findViewById(R.id.btnAppSetup).performClick();
			assertEquals(AppSetupActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
			// The list is stopped before the toggle is turned back on and restarted afterwards, so
			// the scanner must appear on the restart path rather than at creation.
			list.pause().stop();
			Robolectric.buildActivity(AppSetupActivity.class).setup().get().toggleSwitch.performClick();
			list.restart().start().resume();
			assertNotNull(list.get().scanner);
			// the app tells cameras apart by address, so any stand-in on loopback may be the one found
			String host = InetAddress.getLoopbackAddress().getHostAddress();
			assertTrue(AppHost.runUntil(() -> list.get().cameraManager.findCamera(AppHost.SSID, host) != null, 30000));
		} finally {
			standIn.stop();
		}
	}

	/**
	 * Assumes every child of the group is a RadioButton; the cast fails otherwise.
	 */
	private static RadioButton radio(AppSetupActivity screen, int group, int index) {
		return (RadioButton) ((RadioGroup) screen.findViewById(group)).getChildAt(index);
	}
}
