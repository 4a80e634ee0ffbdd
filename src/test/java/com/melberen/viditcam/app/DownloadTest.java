/*
 * Tests downloads from a CameraStandIn's clips into ThisApp.getVideoDir() and the screens that
 * list, play and delete the downloaded files. setUp keeps DownloadService running through its own
 * binding and rebuilds app.downloadClient so the app's listener connects under Robolectric.
 * download() drives the menu and dialog that queue a clip or playlist. downloaded() keeps only
 * files that carry an info block, which leaves out partial files, while file() writes such a file
 * straight into the directory. rows() reads each row's text from VideoTextView's private field,
 * and the tests wait with AppHost.runUntil or AppHost.drawnUntil.
 */
package com.melberen.viditcam.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.common.VideoTextView;
import com.melberen.vdb.DownloadInfo;
import com.melberen.vdb.DownloadService;
import com.melberen.vdb.FileMedia;
import com.melberen.vdb.SlideView;
import com.melberen.vdb.ThumbnailFileIo;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;

import stubs.camera.CameraStandIn;
import stubs.camera.ClipStore;

/**
 * Downloads from the stand-in's clips and the downloaded videos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
	/**
	 * Start time in milliseconds; the assertions compare it in seconds as START / 1000.
	 */
	private static final long START = 1700000000000L;
	private CameraStandIn standIn;
	private ClipStore clips;
	private File dir;

	@Before
	public void setUp() throws Exception {
		standIn = new CameraStandIn("Garage");
		standIn.start();
		clips = standIn.getClips();
		dir = new File(ThisApp.getVideoDir());
		// The service keeps itself started while it has downloads (addTask); Robolectric does not
		// count that start and would drop it when the dialog unbinds, so a binding holds it here.
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
			}
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// On a phone the app's binding (flags 0) connects once the service runs; Robolectric
		// connects only bindings made while it runs, so the app's client binds again.
		app.downloadClient = new ThisAppSourceListener(app, app);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private CameraVideoActivity open(Intent intent) {
		return Robolectric.buildActivity(CameraVideoActivity.class, intent).setup().get();
	}

	private CameraVideoActivity openCamera() {
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		return open(new Intent(app, CameraVideoActivity.class).putExtra("ssid", AppHost.SSID)
				.putExtra("hostString", InetAddress.getLoopbackAddress().getHostAddress()));
	}

	/** selects the row's clip (playlist), asks for its download and takes the first stream */
	private static void download(CameraVideoActivity activity, ListView list, int row) throws Exception {
		// The dialog shown before is kept so the wait ends only once a new one appears.
		Dialog before = ShadowDialog.getLatestDialog();
		list.performItemClick(null, row, 0);
		shadowOf(activity).clickMenuItem(R.id.menuDownload);
		assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != before, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// radioButton2 is hidden for these clips, and radioButton1 is chosen before OK.
		assertEquals(View.GONE, dialog.findViewById(R.id.radioButton2).getVisibility());
		dialog.findViewById(R.id.radioButton1).performClick();
		dialog.findViewById(R.id.dlgLeftButton).performClick();
	}

	/** the downloaded files that carry an info block, by name */
	private File[] downloaded() {
		// readInfo's result is the filter, so a file without an info block, such as an empty one,
		// is left out; sorting by path puts names in order.
		File[] files = dir.listFiles(f -> ThumbnailFileIo.readInfo(new FileMedia(f)));
		java.util.Arrays.sort(files);
		return files;
	}

	/** the text of the list's rows */
	private static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		try {
			// A missing field becomes an AssertionError, so the test fails rather than reading
			// nothing.
			Field field = VideoTextView.class.getDeclaredField("text");
			field.setAccessible(true);
			for (int i = 0; i < list.getChildCount(); i++) {
				text.append(field.get(list.getChildAt(i).findViewById(R.id.videoItemView1))).append('\n');
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return text.toString();
	}

	/** a downloaded file: bytes and the info block a finished download writes */
	private File file(String name, int startSeconds, byte[] thumbnail) throws Exception {
		// 1000 zero bytes followed by an info block: start in seconds, 5000 ms, the thumbnail and
		// stream version 2.
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[1000]);
		}
		DownloadInfo info = new DownloadInfo();
		info.startTime = startSeconds;
		info.duration = 5000;
		info.thumbnail = thumbnail;
		info.streamVersion = 2;
		ThumbnailFileIo.appendEntry(file.getPath(), info);
		return file;
	}

	@Test
	public void aQueuedClipAndPlaylistLandInTheVideoDirWithTheirInfoBlocks() throws Exception {
		byte[] red = AppHost.jpeg(0xff0000);
		// A 2 s red clip and, a minute later, a 3 s green one, both on list 2; the buffered list
		// therefore has two rows.
		clips.mark(clips.add(START, 2000, red), 2);
		clips.mark(clips.add(START + 60000, 3000, AppHost.jpeg(0x00ff00)), 2);
		CameraVideoActivity activity = openCamera();
		ListView buffered = (ListView) activity.findViewById(R.id.bufferedListView);
		assertTrue(AppHost.runUntil(() -> buffered.getCount() == 2, 10000));
		// Row 0 is the 2 s red clip.
		download(activity, buffered, 0);
		// the playlist of both, once its clips are listed
		activity.findViewById(R.id.linearLayout2).findViewById(R.id.btnPlaylists).performClick();
		ListView playlists = (ListView) activity.findViewById(R.id.playlistsListView);
		// Waits until the first playlist's row counts both clips, so the whole playlist is
		// downloaded.
		assertTrue(AppHost.drawnUntil(activity, () -> playlists.getCount() > 0 && ((com.melberen.vdb.MediaEntry) playlists.getItemAtPosition(0)).count == 2));
		download(activity, playlists, 0);
		// The dialog just confirmed carries the playlist download title, not the one for a single
		// clip.
		assertEquals(activity.getString(R.string.title_download_playlist), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());

		assertTrue(AppHost.runUntil(() -> downloaded().length == 2, 20000));
		// Sorted by name, the single clip comes first; readInfo puts its start in seconds into
		// height and its length into durationMs.
		File[] files = downloaded();
		FileMedia first = new FileMedia(files[0]);
		ThumbnailFileIo.readInfo(first);
		assertEquals(START / 1000, first.height);
		assertEquals(2000, first.durationMs);
		assertArrayEquals(red, ThumbnailFileIo.readJpeg(files[0]));
		// the playlist's stream: its clips one after another
		FileMedia second = new FileMedia(files[1]);
		ThumbnailFileIo.readInfo(second);
		// The playlist starts at its first clip and lasts 2000 + 3000 = 5000 ms, and its file is
		// more than twice the single clip's size.
		assertEquals(START / 1000, second.height);
		assertEquals(5000, second.durationMs);
		assertTrue(files[1].length() > files[0].length() * 2);
	}

	@Test
	public void theStoppedCamerasBrowseListsTheFilesWithAnInfoBlockWhichPlaySeekAndDelete() throws Exception {
		File file = file("clip", 1700000000, AppHost.jpeg(0x0000ff));
		// An empty file with no info block must not be listed.
		new FileOutputStream(new File(dir, "partial")).close();
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		DataSource stream = DataSource.toDataSource(file.getPath());
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(5000, 0));
		// the phone decodes the file's frame at any time (0.5 s on from the asked one)
		Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		// Frames are registered at 500 to 5499 ms, in microseconds, so any time from 0 to 4999 ms
		// asked for 0.5 s later finds one.
		for (long ms = 0; ms < 5000; ms++) {
			ShadowMediaMetadataRetriever.addFrame(file.getPath(), (ms + 500) * 1000, frame);
		}

		// the list's popup on the row of the camera, stopped
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
		CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class).setup().get();
		assertTrue(AppHost.runUntil(() -> list.listAdapter.getCameraCount() == 1, 10000));
		// After the stop the manager holds no camera, yet the list still shows one row for it.
		standIn.stop();
		assertTrue(AppHost.runUntil(() -> list.listAdapter.getCameraCount() == 0 && list.cameraListView.getChildCount() == 1, 10000));
		list.cameraListView.getChildAt(0).findViewById(R.id.imageView2).performClick();
		list.popup.getContentView().findViewById(R.id.btnBrowseVideo).performClick();
		// Opens the activity that the popup's browse button started.
		CameraVideoActivity activity = open(shadowOf(list).getNextStartedActivity());
		ListView downloaded = (ListView) activity.findViewById(R.id.downloadedListView);
		// The poster's blue comes from the blue thumbnail written by file().
		assertTrue(AppHost.drawnUntil(activity, () -> downloaded.getCount() == 1 && Color.blue(AppHost.poster(downloaded, 0)) > 200));
		// The row shows the 5000 ms duration as 00:05 and the size in KB.
		assertTrue(rows(downloaded).contains("00:05 (2 KB)"));

		downloaded.performItemClick(null, 0, 0);
		// the marked list and the playlists are the camera's
		assertEquals(View.GONE, activity.findViewById(R.id.btnMark).getVisibility());
		activity.findViewById(R.id.btnPlay).performClick();
		assertTrue(AppHost.runUntil(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED && stream.equals(player[0].getDataSource()), 10000));
		// the strip moved 2.5 s on: playback goes there sooner than playing gets there
		AppHost.dragStrip((SlideView) activity.findViewById(R.id.slideView));
		assertTrue(AppHost.runUntil(() -> player[0].getCurrentPositionRaw() >= 2000, 1000));
		activity.findViewById(R.id.btnDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgLeftButton).performClick();
		assertTrue(AppHost.runUntil(() -> downloaded.getCount() == 0, 10000));
		// Deletion removes the file from disk, and the empty list then shows its empty view.
		assertFalse(file.exists());
		assertEquals("No clips", ((TextView) downloaded.getEmptyView()).getText().toString());
	}

	@Test
	public void aRestartedListHearsTheServiceOnceAndDeletesAFileThePhoneCannotRead() throws Exception {
		File file = file("clip", 1700000000, AppHost.jpeg(0x0000ff));
		// The metadata retriever throws for this file, so no frame can be decoded from it.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file.getPath()), new IllegalArgumentException());
		ActivityController<CameraVideoActivity> controller = Robolectric.buildActivity(CameraVideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CameraVideoActivity.class).putExtra("isLocal", true)).setup();
		ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
		// The service's listener list, read by reflection through downloadClient's service field.
		List<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(app.downloadClient, "service"), "listeners");
		int count = listeners.size();
		controller.stop().restart().start();
		// Running the main looper's pending work lets any registration made on restart happen
		// before the count is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, listeners.size());

		CameraVideoActivity activity = controller.get();
		ListView downloaded = (ListView) activity.findViewById(R.id.downloadedListView);
		assertTrue(AppHost.drawnUntil(activity, () -> downloaded.getCount() == 1));
		downloaded.performItemClick(null, 0, 0);
		// the strip asks for a frame that the phone cannot decode
		AppHost.dragStrip((SlideView) activity.findViewById(R.id.slideView));
		activity.findViewById(R.id.btnDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgLeftButton).performClick();
		// The file is still deleted even though its frame could not be decoded.
		assertTrue(AppHost.runUntil(() -> downloaded.getCount() == 0, 10000));
	}

	@Test
	public void theDownloadedListFollowsTheDownloads() throws Exception {
		// long clips: the stand-in takes a while to make their bytes
		clips.add(START, 120000, AppHost.jpeg(0xff0000));
		clips.add(START + 200000, 120000, AppHost.jpeg(0x00ff00));
		// The local list is opened first so it is already showing while both downloads run.
		CameraVideoActivity local = open(new Intent(RuntimeEnvironment.getApplication(), CameraVideoActivity.class).putExtra("isLocal", true));
		CameraVideoActivity camera = openCamera();
		ListView buffered = (ListView) camera.findViewById(R.id.bufferedListView);
		assertTrue(AppHost.runUntil(() -> buffered.getCount() == 2, 10000));
		download(camera, buffered, 0);
		download(camera, buffered, 1);
		ListView list = (ListView) local.findViewById(R.id.downloadedListView);
		// While one clip downloads and the other waits, the rows show both states.
		assertTrue(AppHost.drawnUntil(local, () -> rows(list).contains("Waiting to download")));
		assertTrue(rows(list).contains("Downloading "));
		// Once no row contains "load", both downloads have finished and two files carry an info
		// block.
		assertTrue(AppHost.drawnUntil(local, () -> list.getCount() == 2 && !rows(list).contains("load")));
		assertEquals(2, downloaded().length);
	}
}
