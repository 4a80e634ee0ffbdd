/*
 * Lets the user pick a stream of the selected clip to download. The header array puts video at 0
 * and audio at 1, which matches the trackIndex that onDownload gets. onDownload builds the URL and
 * a DownloadInfo and then binds DownloadService, and onServiceConnected hands both over later.
 */
package com.melberen.viditcam.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melberen.vdb.DownloadInfo;
import com.melberen.vdb.DownloadService;
import com.melberen.vdb.FrameHeader;
import com.melberen.vdb.LocalBinder;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.ProbeResult;
import com.melberen.vdb.StreamInfo;
import com.melberen.viditcam.dialogs.DownloadInfoDialog;

import java.net.InetSocketAddress;

/**
 * The download choice for the selected clip, over the streams the camera's probe reported. OK
 * queues the chosen stream in DownloadService, binding it (which creates it) just long enough to
 * add the task; the service keeps itself running while it has downloads.
 */
final class ClipDownloadDialog extends DownloadInfoDialog implements ServiceConnection {
	private final CameraVideoActivity activity;
	/**
	 * Filled by onDownload and read in onServiceConnected, which runs after the bind succeeds.
	 */
	private String url;
	private DownloadInfo download;

	ClipDownloadDialog(CameraVideoActivity activity, ProbeResult probe) {
		super(activity, activity.player.playback, probe, headers(probe));
		this.activity = activity;
	}

	/** each stream's header; the camera reports its format version as the stream's type */
	private static FrameHeader[] headers(ProbeResult probe) {
		// Index 0 is video and index 1 is audio, the same order trackIndex uses.
		FrameHeader[] headers = { new FrameHeader(), new FrameHeader() };
		headers[0].present = probe.videoInfo.type;
		headers[1].present = probe.audioInfo.type;
		return headers;
	}

	@Override
	public void onDownload(ProbeResult info, int trackIndex, FrameHeader header) {
		StreamInfo stream = trackIndex == 0 ? info.videoInfo : info.audioInfo;
		// the stream's path is on the camera's HTTP server, the preview's
		InetSocketAddress camera = activity.camera.getPreviewAddress();
		url = "http://" + camera.getHostString() + ":" + camera.getPort() + stream.name;
		PlaybackController playback = activity.player.playback;
		// A playlist uses its first track as the clip.
		MediaItem clip = playback.isClipPlaying() ? playback.currentClip : playback.playlistItem.getTrack(0);
		download = new DownloadInfo();
		// The start in ms splits into seconds and a remainder: 12,345 gives startTime 12 and
		// startTimeMs 345.
		download.startTime = (int) (clip.getBytes() / 1000);
		download.startTimeMs = (int) (clip.getBytes() % 1000);
		download.duration = stream.length;
		download.thumbnail = info.data;
		download.streamVersion = header.present;
		download.type = header.type;
		download.subtype = header.subtype;
		download.width = header.width;
		download.height = header.height;
		download.flagA = header.flagA;
		download.flagB = header.flagB;
		download.length = header.length;
		// BIND_AUTO_CREATE creates the service if it is not running.
		activity.bindService(new Intent(activity, DownloadService.class), this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		((LocalBinder) binder).getService().addTask(url, download);
		// The service is unbound as soon as the task is added.
		activity.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
