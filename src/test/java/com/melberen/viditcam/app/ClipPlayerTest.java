package com.melberen.viditcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.common.BitmapView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;

import stubs.camera.CameraStandIn;
import stubs.camera.ClipStore;

/** The camera's clips screen's player against the stand-in: play and seek, delete, mark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipPlayerTest {
	private CameraStandIn standIn;
	private ClipStore clips;
	private CameraVideoActivity activity;
	private ShadowMediaPlayer player;

	@Before
	public void setUp() throws Exception {
		standIn = new CameraStandIn("Garage");
		standIn.start();
		clips = standIn.getClips();
		// Each new player replaces the last, so player always refers to the one created most
		// recently.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private ClipStore.Clip add() throws Exception {
		// Every clip gets the same start, 5000 ms and a thumbnail JPEG filled with 0x00ff00, which
		// openAndSelect checks for green.
		return clips.add(1700000000000L, 5000, AppHost.jpeg(0x00ff00));
	}

	/** the stream of the clip, as the shadow player keeps it, which plays for 500 ms */
	private DataSource stream(int page, int id) {
		// Page 0 is the buffered list and page 2 the playlist these tests mark clips on; ids 1 and
		// 2 follow the order the clips were added.
		DataSource source = DataSource.toDataSource("http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + (standIn.getPort() + 1) + "/clip/" + page + "/" + id);
		// MediaInfo(500, 0): the stream lasts 500 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
		return source;
	}

	private boolean playing(DataSource source) {
		// A player counts only when it has started and holds this very source.
		return player != null && player.getState() == ShadowMediaPlayer.State.STARTED && source.equals(player.getDataSource());
	}

	/** opens the screen and selects the first buffered clip (the first playlist) once its picture shows */
	private void openAndSelect(int listId) throws Exception {
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		Intent intent = new Intent(app, CameraVideoActivity.class).putExtra("ssid", AppHost.SSID)
				.putExtra("hostString", InetAddress.getLoopbackAddress().getHostAddress());
		activity = Robolectric.buildActivity(CameraVideoActivity.class, intent).setup().get();
		// The playlists list appears only after btnPlaylists is pressed, so it is shown before its
		// rows are looked up.
		if (listId == R.id.playlistsListView) {
			activity.findViewById(R.id.linearLayout2).findViewById(R.id.btnPlaylists).performClick();
		}
		ListView list = (ListView) activity.findViewById(listId);
		BitmapView picture = (BitmapView) activity.findViewById(R.id.bitmapView);
		// Each poll draws the whole window so the list lays out its rows, then clicks row 0, until
		// the picture view holds a bitmap.
		assertTrue(AppHost.runUntil(() -> {
			View root = activity.getWindow().getDecorView();
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			list.performItemClick(list.getChildAt(0), 0, 0);
			return picture.getBitmap() != null;
		}, 10000));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.clipPlayer).getVisibility());
		// the picture is drawn: its centre shows the thumbnail's green
		Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		picture.draw(new Canvas(shown));
		int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// The centre must be strongly green (over 200) and weakly red (under 60).
		assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60);
	}

	/** the left (OK) button of the dialog shown last */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgLeftButton).performClick();
	}

	@Test
	public void theClipsStreamPlaysAfterItsPictureAndTheStripSeeks() throws Exception {
		add();
		openAndSelect(R.id.bufferedListView);
		DataSource stream = stream(0, 1);
		// Raises the duration to 5000 ms so a seek of 2.5 s falls inside the stream.
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(5000, 0));
		activity.findViewById(R.id.btnPlay).performClick();
		View picture = activity.findViewById(R.id.bitmapView);
		// The picture goes away once the stream is playing.
		assertTrue(AppHost.runUntil(() -> playing(stream) && picture.getVisibility() == View.GONE, 10000));

		// dragging the strip left by a quarter picture seeks 2.5 s on (sooner than playing gets there)
		View strip = activity.findViewById(R.id.slideView);
		float dx = AppHost.dragStrip((com.melberen.vdb.SlideView) strip);
		// Within 1 s the position has passed 2000 ms, which only the seek could do.
		assertTrue(AppHost.runUntil(() -> player.getCurrentPositionRaw() >= 2000, 1000));
		// and the strip follows playing on
		assertTrue(AppHost.runUntil(() -> ((com.melberen.vdb.SlideView) strip).getCurrentOffset() >= dx * 1.4f, 3000));
	}

	@Test
	public void aPlaylistPlaysClipAfterClipAndStepsBack() throws Exception {
		ClipStore.Clip first = add();
		// Both clips are marked on list 2, matching the page used for their streams below.
		clips.mark(first, 2);
		clips.mark(add(), 2);
		openAndSelect(R.id.playlistsListView);
		DataSource one = stream(2, 1);
		DataSource two = stream(2, 2);
		activity.findViewById(R.id.btnPlay).performClick();
		// With 500 ms durations the first stream soon ends and the playlist moves on to the
		// second.
		assertTrue(AppHost.runUntil(() -> playing(one), 10000));
		assertTrue(AppHost.runUntil(() -> playing(two), 10000));
		// btnPrevious steps back to the first clip's stream.
		activity.findViewById(R.id.btnPrevious).performClick();
		assertTrue(AppHost.runUntil(() -> playing(one), 10000));
	}

	@Test
	public void deletingThePlayingClipDeletesItOnTheCamera() throws Exception {
		add();
		openAndSelect(R.id.bufferedListView);
		activity.findViewById(R.id.btnDelete).performClick();
		// the clip's start on the camera's clock, 1700000000 s: 14 Nov 2023 22:13:20
		assertEquals("20231114-221320", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
		confirm();
		ListView buffered = (ListView) activity.findViewById(R.id.bufferedListView);
		assertTrue(AppHost.runUntil(() -> clips.getBuffered().isEmpty() && buffered.getCount() == 0, 10000));
	}

	@Test
	public void markingPutsThePlayingClipOnAPlaylist() throws Exception {
		add();
		openAndSelect(R.id.bufferedListView);
		activity.findViewById(R.id.btnMark).performClick();
		// option 1 is the marked list, option 2 the first playlist
		ShadowDialog.getLatestDialog().findViewById(2).performClick();
		confirm();
		activity.findViewById(R.id.linearLayout2).findViewById(R.id.btnPlaylists).performClick();
		ListView playlists = (ListView) activity.findViewById(R.id.playlistsListView);
		assertTrue(AppHost.runUntil(() -> clips.getPlaylists().get(0).size() == 1 && ((MediaEntry) playlists.getAdapter().getItem(0)).count == 1, 10000));
	}
}
