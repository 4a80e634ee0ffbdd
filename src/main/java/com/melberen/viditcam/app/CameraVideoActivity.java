package com.melberen.viditcam.app;

import android.view.Menu;
import android.view.MenuItem;

import com.melberen.ccam.Camera;
import com.melberen.vdb.CachedFrameSource;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.DownloadStatus;
import com.melberen.vdb.LocalStorage;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;
import com.melberen.viditcam.R;
import com.melberen.viditcam.dialogs.ConfirmDeleteDialog;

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
		if (camera == null && !getIntent().getBooleanExtra("isLocal", false)) {
			finish();
			return;
		}
		posterDecoder = new PosterDecoder();
		posterDecoder.start();
		if (camera == null) {
			source = new CachedFrameSource(this, new CameraVideoCallback(this));
		} else {
			// the clip database is served on the port after the preview stream's
			InetSocketAddress stream = camera.getAddress();
			source = new LocalStorage(new CameraVideoCallback(this), stream.getHostString() + ":" + (stream.getPort() + 1));
		}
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
				app.statusListener = this;
			}
			tabs.sendCommand(camera == null ? "local" : camera.getSsid());
		}
	}

	@Override
	protected final void onStopped() {
		if (tabs != null) {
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
		int count = status.items.size() + (status.current == null ? 0 : 1);
		if (count != downloads) {
			downloads = count;
			tabs.sendCommand("local");
		}
	}

	/** Download for the camera's clips, Delete for the downloaded ones */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.camera_video, menu);
		menu.findItem(camera == null ? R.id.menuDownload : R.id.menuDelete).setVisible(false);
		return true;
	}

	/** both act on the selected clip */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (player == null || !player.playback.isClipPlaying()) {
			return false;
		}
		final MediaItem clip = player.playback.currentClip;
		if (item.getItemId() == R.id.menuDownload) {
			// the camera answers with the clip's streams: onProbe shows the choice
			source.getDisplay().sendBuffer(clip.parent, clip.getBytes(), clip.getBytes() + clip.durationMs);
		} else if (item.getItemId() == R.id.menuDelete) {
			new ConfirmDeleteDialog(this, player.playback) {
				@Override
				public void onDelete() {
					source.getDisplay().sendClose(clip.parent);
				}
			}.show();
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
