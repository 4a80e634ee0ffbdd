/*
 * Starts a CameraStandIn named "Front door", joins Wi-Fi through AppHost and launches
 * CameraListActivity under Robolectric with native graphics, so that drawing produces real pixels.
 * The test waits for the window text to contain the camera's name and then writes one dump. It
 * stops the camera, waits for the name to leave the screen and writes a second dump. The finally
 * block stops the camera even when an assertion fails, so on success stop is called twice.
 */
package com.melberen.viditcam;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melberen.viditcam.app.CameraListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.camera.CameraStandIn;

/**
 * The start command (README): runs the app in Robolectric against the camera stand-in and writes
 * what the camera list shows, connected and then, once the stand-in stops, disconnected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		CameraStandIn camera = new CameraStandIn("Front door");
		camera.start();
		try {
			AppHost.joinWifi();
			CameraListActivity activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
			View screen = activity.getWindow().getDecorView();
			// The 30000 ms bound covers discovery after the Wi-Fi join; screenText reads the whole
			// decor view, so the name may appear anywhere on screen.
			assertTrue(AppHost.runUntil(() -> AppHost.screenText(screen).contains("Front door"), 30000));
			show(activity, "connected");
			camera.stop();
			assertTrue(AppHost.runUntil(() -> !AppHost.screenText(screen).contains("Front door"), 30000));
			show(activity, "disconnected");
		} finally {
			camera.stop();
		}
	}

	private static void show(CameraListActivity activity, String name) throws Exception {
		// The name picks the file, e.g. "connected" gives target/screen-connected.png, and the
		// same screen's text is printed after the path.
		File png = new File("target/screen-" + name + ".png");
		AppHost.writePng(activity, png);
		System.out.println("== screen (" + name + "), drawn to " + png + "\n" + AppHost.screenText(activity.getWindow().getDecorView()));
	}
}
