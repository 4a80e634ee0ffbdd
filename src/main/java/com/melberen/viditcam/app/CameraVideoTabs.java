/*
 * Connects the activity's tab lists to its player: a tapped clip or playlist and its thumbnail
 * become the player's selection.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.vdb.ClipController;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;

/**
 * CameraVideoActivity's lists. A tapped clip or playlist is selected in the activity's player.
 */
final class CameraVideoTabs extends VideoTabsController {
	private final CameraVideoActivity activity;

	CameraVideoTabs(CameraVideoActivity activity, ClipController videoSource, PosterDecoder videoDatabase) {
		super(activity, videoSource, videoDatabase);
		this.activity = activity;
	}

	@Override
	void onClipThumbnail(Bitmap bitmap, MediaItem clip) {
		// The thumbnail becomes the picture the player shows and repeats along its strip.
		activity.player.selectClip(bitmap, clip);
	}

	@Override
	void onPlaylistThumbnail(Bitmap bitmap, MediaEntry entry) {
		activity.player.selectPlaylist(bitmap, entry);
	}
}
