/*
 * Each test starts a CameraStandIn named "Garage" and fills its ClipStore. open() then adds the
 * camera at loopback and opens CameraVideoActivity with the ssid and hostString extras. Row text
 * is read by reflection from VideoTextView's text field, and thumbnails through AppHost.poster
 * inside drawnUntil, so the checks follow what the rows actually draw. The tests cover the three
 * pages and their tabs, buffered rows with date, weekday, time and duration, playlist rows with
 * number, count, total time and poster, and a clip that is recorded, put on a playlist and taken
 * off while the screen is open.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.common.TimeFormatUtils;
import com.melberen.common.VideoTextView;
import com.melberen.vdb.MediaEntry;
import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.text.SimpleDateFormat;

import stubs.camera.CameraStandIn;
import stubs.camera.ClipStore;

/**
 * The camera's clips screen against the stand-in's clip store: pages, rows with thumbnails,
 * playlists, and a clip the camera records while the screen is open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraVideoTest {
	/**
	 * Fixed base time in milliseconds for clips added before opening; offsets in milliseconds are
	 * added to it.
	 */
	private static final long START = 1700000000000L;
	private CameraStandIn standIn;
	private ClipStore clips;
	private CameraVideoActivity activity;

	@Before
	public void setUp() throws Exception {
		standIn = new CameraStandIn("Garage");
		standIn.start();
		// Every test except the live recording one adds its clips before open(), so the first
		// listing already holds them.
		clips = standIn.getClips();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private void open() {
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		Intent intent = new Intent(app, CameraVideoActivity.class)
				.putExtra("ssid", AppHost.SSID)
				.putExtra("hostString", InetAddress.getLoopbackAddress().getHostAddress());
		activity = Robolectric.buildActivity(CameraVideoActivity.class, intent).setup().get();
	}
	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private static String rowText(ListView list, int row) throws Exception {
		// The field is not public, so setAccessible is needed; its toString gives the row's lines
		// joined by newlines, as compared in the tests.
		Field text = VideoTextView.class.getDeclaredField("text");
		text.setAccessible(true);
		return text.get(list.getChildAt(row).findViewById(R.id.videoItemView1)).toString();
	}

	/** white, the centre of the stand-in's own thumbnail, unlike the placeholders */
	private static boolean white(int pixel) {
		return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
	}

	private boolean selected(int id) {
		// The tab buttons sit in linearLayout2; the selected one marks the page on show.
		return activity.findViewById(R.id.linearLayout2).findViewById(id).isSelected();
	}

	@Test
	public void threePagesSwitchedByTabsAndSwipesShowTheEmptyText() throws Exception {
		clips.add(START, 5000, AppHost.jpeg(0xff0000));
		open();
		// One buffered clip and none marked, so the marked page shows its "No clips" text.
		assertTrue(AppHost.runUntil(() -> list(R.id.bufferedListView).getCount() == 1, 10000));
		TextView markedEmpty = (TextView) ((ViewGroup) list(R.id.markedListView).getParent()).findViewById(R.id.textView1);
		assertEquals("No clips", markedEmpty.getText().toString());
		assertEquals(View.VISIBLE, markedEmpty.getVisibility());
		assertTrue(selected(R.id.btnBuffered));

		View pager = activity.findViewById(R.id.viewPager1);
		long t = SystemClock.uptimeMillis();
		int w = pager.getWidth();
		// a swipe to the left: the list takes the down, the pager the moves
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Six events 10 ms apart. x runs 0.9w, 0.7w, 0.5w, 0.3w, 0.1w, and the up event stays
			// at 0.1w because i is capped at 4, a leftward drag of 80% of the width.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, w * (0.9f - 0.2f * Math.min(i, 4)), 100, 0));
		}
		// The drag moves from the buffered page to the marked one.
		assertTrue(selected(R.id.btnMarked) && !selected(R.id.btnBuffered));

		activity.findViewById(R.id.linearLayout2).findViewById(R.id.btnPlaylists).performClick();
		assertTrue(selected(R.id.btnPlaylists) && !selected(R.id.btnMarked));
		// The playlists tab also gives textPlaylist the textColor2 colour.
		assertEquals(activity.getResources().getColor(R.color.textColor2), ((TextView) activity.findViewById(R.id.textPlaylist)).getCurrentTextColor());
	}

	@Test
	public void clipRowsShowTheirTimesAndThumbnails() throws Exception {
		// a thumbnail that does not decode leaves the next row's to show
		clips.add(START - 60000, 5000, new byte[] { 1, 2, 3 });
		clips.add(START, 65000, AppHost.jpeg(0xff0000));
		open();
		ListView buffered = list(R.id.bufferedListView);
		// Row 1 holds the START clip, so the rows run oldest first; its red poster must show even
		// though row 0's thumbnail bytes do not decode.
		assertTrue(AppHost.drawnUntil(activity, () -> Color.red(AppHost.poster(buffered, 1)) > 200 && Color.green(AppHost.poster(buffered, 1)) < 60));
		// seconds is START in whole seconds. The row reads date and weekday, then the time, then
		// the duration, where 65000 ms shows as 01:05.
		int seconds = (int) (START / 1000);
		assertEquals(TimeFormatUtils.formatDateFromSeconds(seconds) + " " + TimeFormatUtils.formatWeekday(seconds) + "\n"
				+ TimeFormatUtils.formatTimeFromSeconds(seconds) + "\n01:05", rowText(buffered, 1));
	}

	@Test
	public void playlistRowsShowNumberCountTimeAndPoster() throws Exception {
		// Both clips go on mark 2, which the row shows as "Playlist 1". The total is 5000 + 10000
		// ms, shown as 00:15, and the poster is the first clip's blue.
		clips.mark(clips.add(START, 5000, AppHost.jpeg(0x0000ff)), 2);
		clips.mark(clips.add(START + 60000, 10000, AppHost.jpeg(0xff0000)), 2);
		open();
		activity.findViewById(R.id.linearLayout2).findViewById(R.id.btnPlaylists).performClick();
		ListView playlists = list(R.id.playlistsListView);
		assertTrue(AppHost.drawnUntil(activity, () -> Color.blue(AppHost.poster(playlists, 0)) > 200 && Color.red(AppHost.poster(playlists, 0)) < 60));
		assertEquals("Playlist 1\nClips: 2\n00:15", rowText(playlists, 0));
		// An empty playlist's row ends with a blank line.
		assertEquals("Playlist 2\nEmpty\n", rowText(playlists, 1));
	}

	@Test
	public void aClipRecordedWhileOpenAppearsInTheBufferedPage() throws Exception {
		open();
		ListView buffered = list(R.id.bufferedListView);
		TextView empty = (TextView) ((ViewGroup) buffered.getParent()).findViewById(R.id.textView1);
		// Waiting for the empty text makes sure the first listing has loaded before recording
		// starts.
		assertTrue(AppHost.runUntil(() -> "No clips".equals(empty.getText().toString()), 10000));
		long start = System.currentTimeMillis();
		activity.camera.getClient().startRecording();
		assertTrue(AppHost.runUntil(() -> standIn.getMode() == CameraStandIn.MODE_RECORDING, 10000));
		activity.camera.getClient().stopRecording();
		// the stand-in's thumbnail has a white centre; the row shows the phone's time of day
		assertTrue(AppHost.drawnUntil(activity, () -> buffered.getCount() == 1 && white(AppHost.poster(buffered, 0))));
		String time = rowText(buffered, 0).split("\n")[1];
		SimpleDateFormat local = new SimpleDateFormat("h:mm:ss");
		// The row's time may fall a second later, so both start and start + 1000 ms are accepted;
		// h:mm:ss is a 12-hour clock in the default zone with no leading zero on the hour.
		assertTrue(time, time.startsWith(local.format(start)) || time.startsWith(local.format(start + 1000)));
		ClipStore.Clip clip = clips.getBuffered().get(0);

		// a clip put on a playlist is inserted there
		activity.findViewById(R.id.linearLayout2).findViewById(R.id.btnPlaylists).performClick();
		ListView playlists = list(R.id.playlistsListView);
		// All three playlist rows must be drawn before the clip is marked.
		assertTrue(AppHost.drawnUntil(activity, () -> playlists.getChildCount() == 3));
		clips.mark(clip, 2);
		// Marking the clip with 2 must raise the first playlist's count to 1 and show its white
		// poster.
		assertTrue(AppHost.drawnUntil(activity, () -> white(AppHost.poster(playlists, 0)) && ((MediaEntry) playlists.getItemAtPosition(0)).count == 1));
		assertTrue(rowText(playlists, 0).startsWith("Playlist 1\nClips: 1\n"));
		// and taken off it, the row has one clip fewer
		clips.remove(2, clip.id);
		assertTrue(AppHost.drawnUntil(activity, () -> ((MediaEntry) playlists.getItemAtPosition(0)).count == 0));
	}
}
