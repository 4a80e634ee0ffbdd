/*
 * Runs the clip screen for one camera, or for the local downloads when the intent has isLocal and
 * names no camera. initData picks the clip source, which is a LocalStorage on the camera's address
 * or a CachedFrameSource. It then builds the tabs and the player over that same source, and both
 * are fed by one CameraVideoCallback. The lifecycle methods attach and release them, and the
 * options menu asks the camera for the selected clip's streams.
 */
package com.melberen.viditcam.app;

import android.view.Menu;
import android.view.MenuItem;

import com.melberen.ccam.Camera;
import com.melberen.vdb.CachedFrameSource;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.DownloadStatus;
import com.melberen.vdb.LocalStorage;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;
import com.melberen.viditcam.R;

import java.net.InetSocketAddress;

/**
 * The camera's clips: the buffered, marked and playlist pages of the camera named by the intent
 * (extras "ssid" and "hostString"), over the camera's clip database (LocalStorage), whose changes
 * reach the lists through CameraVideoCallback. With the extra "isLocal" and no camera: the
 * downloaded videos (CachedFrameSource), which follow the downloads (ThisAppListener).
 */
public class CameraVideoActivity extends BaseActivity implements ThisAppListener {

	Camera camera;
	private PosterDecoder posterDecoder;
	VideoTabsController tabs;
	ClipController source;
	ClipPlayer player;
	/** downloads running or waiting when last listed */
	private int downloads = -1;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_camera_video);
	}

	@Override
	protected final void initData() {
		camera = getCameraFromIntent();
		// When the activity finishes here, tabs stays null, so every later lifecycle method checks
		// tabs first.
		if (camera == null && !getIntent().getBooleanExtra("isLocal", false)) {
			finish();
			return;
		}
		// Started here and interrupted in releaseResources.
		posterDecoder = new PosterDecoder();
		posterDecoder.start();
		if (camera == null) {
			source = new CachedFrameSource(this, new CameraVideoCallback(this));
		} else {
			// the clip database is served on the port after the preview stream's
			InetSocketAddress stream = camera.getPreviewAddress();
			// For example, a preview on port 8080 gives the database address host:8081.
			source = new LocalStorage(new CameraVideoCallback(this), stream.getHostString() + ":" + (stream.getPort() + 1));
		}
		// The tabs and the player share the source, so the callback's events reach both.
		tabs = new CameraVideoTabs(this, source, posterDecoder);
		player = new ClipPlayer(this, source);
	}

	@Override
	protected final void setupLayout() {
		if (tabs != null) {
			tabs.attachView();
			tabs.updateVisibility();
			player.attachView();
		}
	}

	@Override
	protected final void releaseViews() {
		if (tabs != null) {
			tabs.clearViews();
			player.stopStreams();
		}
	}

	@Override
	protected final void onStarted() {
		if (tabs != null) {
			if (camera == null) {
				// Only local mode follows downloads; onStopped clears the listener only if it is
				// still this activity.
				app.statusListener = this;
			}
			tabs.sendCommand(camera == null ? "local" : camera.getSsid());
		}
	}

	@Override
	protected final void onStopped() {
		if (tabs != null) {
			// The check keeps a listener set by another screen in place.
			if (app.statusListener == this) {
				app.statusListener = null;
			}
			tabs.release();
			player.stopStreams();
		}
	}

	/** a download added, started or ended: lists the files and downloads again */
	@Override
	public final void onStateChanged(DownloadStatus status) {
		// For example, two queued downloads plus one running give 3. The first report always
		// relists because downloads starts at -1, and a report with an unchanged count is skipped.
		int count = status.items.size() + (status.current == null ? 0 : 1);
		if (count != downloads) {
			downloads = count;
			tabs.sendCommand("local");
		}
	}

	/** Download for the camera's clips (the downloaded ones are deleted with the player's Delete) */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In local mode there is no menu.
		if (camera != null) {
			getMenuInflater().inflate(R.menu.camera_video, menu);
		}
		return true;
	}

	/** the camera answers with the streams of the selected clip or playlist: onProbe shows the choice */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The player is null when initData finished the activity.
		PlaybackController playback = player == null ? null : player.playback;
		if (playback != null && playback.isClipPlaying()) {
			MediaItem clip = playback.currentClip;
			// The request covers the clip from its start to its start plus its duration.
			source.getDisplay().sendBuffer(clip.parent, clip.getBytes(), clip.getBytes() + clip.durationMs);
		} else if (playback != null && playback.hasPlaylistItem()) {
			// a key without a clip: the playlist's page
			source.getDisplay().sendBuffer(new ClipKey(1, playback.playlistItem.index, null), 0, playback.playlistItem.timeMs);
		} else {
			// With nothing selected the item is not handled.
			return false;
		}
		return true;
	}

	@Override
	protected final void releaseResources() {
		if (posterDecoder != null) {
			posterDecoder.interrupt();
		}
	}
}
