package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.vdb.ClipController;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;

/**
 * CameraVideoActivity's lists. A tapped clip or playlist is not acted on yet.
 */
final class CameraVideoTabs extends VideoTabsController {

	CameraVideoTabs(CameraVideoActivity activity, ClipController videoSource, PosterDecoder videoDatabase) {
		super(activity, videoSource, videoDatabase);
	}

	@Override
	void onClipThumbnail(Bitmap bitmap, MediaItem clip) {
	}

	@Override
	void onPlaylistThumbnail(Bitmap bitmap, MediaEntry entry) {
	}
}
