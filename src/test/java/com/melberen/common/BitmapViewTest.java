/*
 * Checks BitmapView's tap handling and zoom geometry on a 1000x1000 view showing a 1600x900
 * bitmap. Taps go through dispatchTouchEvent, and a Recorder counts the PlaybackListener
 * callbacks. settle lets the zoom or pan animation finish on the main looper, then reads the drawn
 * display rectangle.
 */
package com.melberen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapViewTest {

	/**
	 * Counts only the three tap callbacks; start, stop and release do nothing here.
	 */
	static final class Recorder implements PlaybackListener {
		int clicks, toggles, zoomedClicks;
		public void start() {}
		public void stop() {}
		public void release() {}
		public void onClick() { clicks++; }
		public void onZoomToggled() { toggles++; }
		public void onZoomedClick() { zoomedClicks++; }
	}

	private BitmapView view;
	private final Recorder recorder = new Recorder();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		view = new BitmapView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1000, 1000);
		view.setListener(recorder);
		// Fitted to the width, the scale is 1000/1600 = 0.625. The picture is then 562.5 high and
		// centred from 218.75 to 781.25, which gives the rectangle the first test expects.
		view.setBitmap(Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888));
		view.zoomAt(0, 0, 2.0f);
		view.draw(canvas);
	}

	private void tap(float x, float y) {
		// Down and up share one timestamp, so each call is an instant tap. The tests rely on
		// back-to-back calls pairing up: the first is reported as a tap, the second completes a
		// double tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private Rect settle() {
		// Advances the main looper by 300 ms of virtual time so the animation ends, then draws so
		// the view applies it before the rectangle is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		view.draw(canvas);
		return view.getDisplayRect();
	}

	@Test
	public void tapClicksDoubleTapZoomsAroundThePointAndZoomedTapIsReportedApart() {
		assertEquals(new Rect(0, 218, 1000, 781), view.getDisplayRect());
		tap(500, 500);
		assertEquals(1, recorder.clicks);
		assertEquals(0, recorder.toggles);

		// This second tap at the same point completes a double tap, so only toggles rises.
		// Doubling keeps x = 500 fixed: width 1600·0.625·2 = 2000, left 500 − 500·2 = −500.
		tap(500, 500);
		assertEquals(1, recorder.toggles);
		// zoom 2, the tapped point stays where it was
		assertEquals(new Rect(-500, -64, 1500, 1062), settle());
		assertTrue(view.controller.isZoomed());

		// While zoomed, a single tap is reported as onZoomedClick instead of onClick.
		tap(500, 500);
		assertEquals(1, recorder.zoomedClicks);
		assertEquals(1, recorder.toggles);

		// Another double tap zooms back out to the fitted rectangle.
		tap(500, 500);
		assertEquals(2, recorder.toggles);
		assertEquals(new Rect(0, 218, 1000, 781), settle());
		assertFalse(view.controller.isZoomed());
	}

	@Test
	public void panningStopsAtThePictureEdges() {
		tap(500, 500);
		tap(500, 500);
		settle();
		// A pan of −800 would move the picture right and down past its edges. It stops with the
		// left and top edges at 0.
		view.controller.scrollBy(-800, -800);
		assertEquals(new Rect(0, 0, 2000, 1126), settle());
		// A large pan the other way stops with the right and bottom edges on the view's edge at
		// 1000: left 1000 − 2000 = −1000, top 1000 − 1126 = −126.
		view.controller.scrollBy(5000, 5000);
		assertEquals(new Rect(-1000, -126, 1000, 1000), settle());
	}
}
