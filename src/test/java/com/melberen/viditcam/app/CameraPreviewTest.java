/*
 * Setup starts a CameraStandIn at 60% battery with loop recording, adds it by hand under the Wi-Fi
 * SSID at loopback, waits for the list to show it idle, and then taps its row.
 * CameraPreviewActivity is built from the intent that the tap started. Checks draw the preview
 * view into a bitmap and read a centre pixel, an edge pixel, or search for an exact indicator
 * colour. tap() and fingers() feed touch events that toggle the controls and zoom by double tap
 * and by pinch.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.time.Duration;

import stubs.camera.CameraStandIn;

/**
 * The preview of a camera tapped in the camera list: the stand-in's stream, recording with its
 * timer, the indicators, a refused recording, zoom and the screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewTest {
	// the colours of the indicator placeholders
	private static final int LOOP = 0xff00acc1, MIC_OFF = 0xff8e24aa, BATTERY_50 = 0xfffbc02d, BATTERY_LOW = 0xffd32f2f;

	private CameraStandIn standIn;
	private ActivityController<CameraPreviewActivity> controller;
	private CameraPreviewActivity activity;
	private View preview;

	@Before
	public void openPreviewFromList() throws Exception {
		standIn = new CameraStandIn("Front door " + System.nanoTime());
		// Discharging at 60% is expected to show the half-battery colour; the test later drops it
		// to 20% for the low one.
		standIn.setBattery("Discharging", 60);
		standIn.setLoopRecording(true);
		standIn.start();
		AppHost.joinWifi();
		// other stand-ins on this loopback may be announced too: this one is the camera the app knows here
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		// The camera is found by SSID and host string, the same key that addDiscoveredCamera was
		// given.
		Camera camera = app.getCameraManager().findCamera(AppHost.SSID, InetAddress.getLoopbackAddress().getHostAddress());
		CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		// The list's first row must hold this very Camera object, and its reported mode must be
		// idle, before the row is tapped.
		assertTrue(AppHost.runUntil(() -> list.listAdapter.getCameraAt(0) == camera && camera.getState().mode == CameraStandIn.MODE_IDLE, 10000));

		shadowOf(list.cameraListView).performItemClick(0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Building from the started intent gives the preview the same extras a real tap sends.
		controller = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup();
		activity = controller.get();
		preview = ((ViewGroup) activity.findViewById(R.id.mjpegViewHolder)).getChildAt(0);
		// the stand-in's frames are dark grey where the preview background is darker still
		assertTrue(AppHost.runUntil(() -> Color.red(draw(preview).getPixel(preview.getWidth() / 2, preview.getHeight() / 2)) > 0x38, 10000));
	}

	@After
	public void stopCamera() {
		standIn.stop();
	}

	@Test
	public void recordingShowsRunningTimerAndStoppingAddsClip() throws Exception {
		// the indicators follow the camera's state, and its changes
		assertTrue(AppHost.runUntil(() -> shows(LOOP) && shows(BATTERY_50) && !shows(MIC_OFF), 10000));
		standIn.setMicOff(true);
		standIn.setBattery("Discharging", 20);
		assertTrue(AppHost.runUntil(() -> shows(MIC_OFF) && shows(BATTERY_LOW), 10000));

		View record = activity.findViewById(R.id.imageButton1);
		TextView state = (TextView) activity.findViewById(R.id.recordState1).findViewById(R.id.textView1);
		record.performClick();
		// The record state shows elapsed time, so "00:02" means the timer has run two seconds; the
		// stored clip is then checked to be at least 2000 ms long.
		assertTrue(AppHost.runUntil(() -> state.getText().toString().equals("00:02"), 10000));
		record.performClick();
		// Stopping clears the state text, and the CameraStandIn then holds one buffered clip.
		assertTrue(AppHost.runUntil(() -> state.getText().length() == 0 && standIn.getClips().getBuffered().size() == 1, 10000));
		assertTrue(standIn.getClips().getBuffered().get(0).durationMs >= 2000);
	}

	@Test
	public void fullCardShowsItsMessage() throws Exception {
		// With storage full, pressing record must show the card-full message in a dialog and leave
		// the CameraStandIn idle.
		standIn.setStorage(CameraStandIn.STORAGE_FULL);
		activity.findViewById(R.id.imageButton1).performClick();
		String message = activity.getString(R.string.msg_record_error_card_full);
		assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textMsg)).getText().toString()), 10000));
		assertEquals(CameraStandIn.MODE_IDLE, standIn.getMode());
	}

	@Test
	@Config(qualifiers = "land")
	public void tapsZoomAndToggleControlsAndButtonsOpenScreens() throws Exception {
		View video = activity.findViewById(R.id.btnVideo);
		// One tap hides the video button and a second shows it again.
		tap(1);
		assertEquals(View.GONE, video.getVisibility());
		tap(1);
		assertEquals(View.VISIBLE, video.getVisibility());

		// a double tap zooms the picture over the black margin at its side, a second one zooms out;
		// then two fingers moving apart zoom in
		assertTrue(Color.red(edgePixel()) < 0x10);
		tap(2);
		assertTrue(AppHost.runUntil(() -> Color.red(edgePixel()) > 0x38, 5000));
		tap(2);
		assertTrue(AppHost.runUntil(() -> Color.red(edgePixel()) < 0x10, 5000));
		float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
		// The down event has one pointer at the centre; the moves carry two pointers, first 20 and
		// then 80 pixels apart, which is a fourfold spread.
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, y, x));
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, x - 10, x + 10));
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, x - 40, x + 40));
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, y, x));
		assertTrue(AppHost.runUntil(() -> Color.red(edgePixel()) > 0x38, 5000));

		video.performClick();
		assertEquals(CameraVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnSetup).performClick();
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraSetupActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals(AppHost.SSID, setup.getStringExtra("ssid"));

		// Back finishes the activity; after destroy the CameraStandIn must report no viewers, so
		// the stream has been closed.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(AppHost.runUntil(() -> standIn.getViewers() == 0, 5000));
	}

	/** taps on the middle of the picture in a row, then waits past the double-tap time */
	private void tap(int times) {
		// Every down/up pair shares one timestamp, so repeated pairs count as taps in quick
		// succession.
		long now = SystemClock.uptimeMillis();
		float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
		for (int i = 0; i < times; i++) {
			preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Each x becomes one pointer, with ids 0, 1 and so on, all at height y. The trailing arguments
	 * are meta and button state 0, precision 1 on both axes, and device, edge flags, source and
	 * flags all 0. The action is passed as it is, with no pointer index bits.
	 */
	private static MotionEvent fingers(int action, float y, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private int edgePixel() {
		// x = 2 lies in the side margin until zoom spreads the picture over it.
		return draw(preview).getPixel(2, preview.getHeight() / 2);
	}

	/**
	 * The comparison is exact ARGB, so the colour must appear unblended at full alpha on at least
	 * one pixel.
	 */
	private boolean shows(int colour) {
		Bitmap bitmap = draw(preview);
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels) {
			if (pixel == colour) {
				return true;
			}
		}
		return false;
	}

	private static Bitmap draw(View view) {
		// The view is drawn at its current size into a new ARGB bitmap; the class's native
		// graphics mode makes the pixels real.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
