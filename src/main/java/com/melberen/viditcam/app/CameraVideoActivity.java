package com.melberen.viditcam.app;

import com.melberen.ccam.Camera;
import com.melberen.vdb.LocalStorage;
import com.melberen.vdb.PosterDecoder;
import com.melberen.viditcam.R;

import java.net.InetSocketAddress;

/**
 * The camera's clips: the buffered, marked and playlist pages of the camera named by the intent
 * (extras "ssid" and "hostString"), over the camera's clip database (LocalStorage), whose changes
 * reach the lists through CameraVideoCallback.
 */
public class CameraVideoActivity extends BaseActivity {

	Camera camera;
	private PosterDecoder posterDecoder;
	VideoTabsController tabs;
	ClipPlayer player;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_camera_video);
	}

	@Override
	protected final void initData() {
		camera = getCameraFromIntent();
		if (camera == null) {
			finish();
			return;
		}
		posterDecoder = new PosterDecoder();
		posterDecoder.start();
		// the clip database is served on the port after the preview stream's
		InetSocketAddress stream = camera.getAddress();
		LocalStorage storage = new LocalStorage(new CameraVideoCallback(this), stream.getHostString() + ":" + (stream.getPort() + 1));
		tabs = new CameraVideoTabs(this, storage, posterDecoder);
		player = new ClipPlayer(this, storage);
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
			tabs.sendCommand(camera.getSsid());
		}
	}

	@Override
	protected final void onStopped() {
		if (tabs != null) {
			tabs.release();
			player.stopStreams();
		}
	}

	@Override
	protected final void releaseResources() {
		if (posterDecoder != null) {
			posterDecoder.interrupt();
		}
	}
}
