/*
 * Holds playback state for either one clip or one playlist entry, and turns seeks and play-all
 * requests into calls on the clip store's display. playClip and playPlaylistItem each reset the
 * segment state and clear the other mode, so after either call at most one of currentClip and
 * playlistItem is set. Positions are clip-relative milliseconds made absolute by adding
 * clip.getBytes(), and a seek enqueues a new Chunk only when the target lies outside
 * currentSegment.
 */
package com.melberen.viditcam.app;

import android.os.Build;

import com.melberen.vdb.Chunk;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.FileCache;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaItem;

public final class PlaybackController {

	public final boolean meizuDevice;

	// source
	public final ClipController store;
	public final int seekStep;

	// current clip
	public MediaItem currentClip;
	// current playlist
	public MediaEntry playlistItem;
	public int playlistIndex;

	public String currentName;
	// current clip, segment and play status
	public boolean playing;
	public boolean paused;

	public Chunk currentSegment;
	public Chunk lastSegment;
	public boolean segmentActive;

	public PlaybackController(ClipController store, boolean meizuDevice) {
		this.store = store;
		// seekStep is 1 when Build.BRAND equals the fixed brand string and 0 otherwise,
		// independent of the boolean argument.
		this.seekStep = Build.BRAND.equals("Meizu") ? 1 : 0;
		this.meizuDevice = meizuDevice;
	}

	private final void playSegment(MediaItem clip, Chunk segment) {
		lastSegment = segment;
		store.getDisplay().enqueueChunk(clip, segment, 0, 0);
	}

	private final void seekPlaylist(int index) {
		// Does nothing without a playlist or when index is outside 0..count-1; the volume request
		// carries index for the track at playlistIndex.
		if (hasPlaylistItem() && index >= 0 && index < playlistItem.count) {
			MediaItem clip = playlistItem.getTrack(playlistIndex);
			if (clip != null) {
				store.getDisplay().sendVolume(clip.parent, index);
			}
		}
	}

	// split in segment, and play them one-by-one
	private void playClipSegments(MediaItem clip) {
		// segment size: 3 minutes
		final int segmentLength = 3 * 60 * 1000;

		// Example: 400000 ms starting at offset B sends 180000 at B, 180000 at B+180000 and 40000
		// at B+360000; a zero or negative duration sends nothing.
		long begin = clip.getBytes();
		int remains = clip.durationMs;  // total clip duration
		while (remains > 0) {
			int chunkDuration;
			if (remains < segmentLength) {
				chunkDuration = remains;
			} else {
				chunkDuration = segmentLength;  // segment size
			}
			store.getDisplay().sendSample(clip.parent, begin, chunkDuration, 1);
			begin += chunkDuration;
			remains -= chunkDuration;
		}
	}

	/////////////////////////////////////////////////////////
	// play given clip at given time position
	public final void seekClip(MediaItem clip, long time) {
		boolean seekToEnd = false;
		int durationMs = clip.durationMs; // total duration
		// Example: duration 60000 and time 70000 clamp to 59999 with seekToEnd set; with
		// getBytes() 1000000 the absolute position becomes 1059999.
		if ((int) time > durationMs - 1) {
			time = durationMs - 1;
			seekToEnd = true;
		}
		// relative -> absolute
		long seekPosition = time + clip.getBytes();

		if (!isInRange(clip, seekPosition)) {
            Chunk chunk = new Chunk(clip, seekPosition, 2, seekToEnd);
            playSegment(clip, chunk);
        }
	}

	private final boolean isInRange(MediaItem clip, long rel) {
		// A position is in range when currentSegment targets this clip and the position lies in
		// [getCurrentTime, getCurrentTime + getState): current time 10000 and state 5000 cover
		// 10000..14999.
		return (currentSegment != null && currentSegment.target.equals(clip.parent))
				&& rel < currentSegment.getCurrentTime() + currentSegment.getState() && rel >= currentSegment.getCurrentTime();
	}

	// stop current clip
	private final void resetState() {
		// Leaves currentClip and the playlist fields for the caller to set.
		playing = false;
		paused = false;
		currentName = null;
		currentSegment = null;
		lastSegment = null;
		segmentActive = false;
	}

	// play given clip
	public final void playClip(MediaItem clip) {
		resetState();
		currentClip = clip;
		playing = clip.isPlayable();
		playlistItem = null;
		playlistIndex = -1;
	}

	// play given playlist
	public final void playPlaylistItem(MediaEntry item) {
		resetState();
		currentClip = null;
		playing = false;
		playlistItem = item;
		playlistIndex = 0;
	}

	public final void seek(long seekPosition) {
		// Takes an absolute position and needs currentClip set; anything at or past the clip's
		// last millisecond clamps to it and marks a seek to the end.
		long absoluteSeekPosition = currentClip.getBytes() + currentClip.durationMs - 1;
		boolean seekEnd = false;
		if (seekPosition >= absoluteSeekPosition) {
			seekEnd = true;
		} else {
			absoluteSeekPosition = seekPosition;
		}
		if (!isInRange(currentClip, absoluteSeekPosition)) {
            Chunk chunk = new Chunk(currentClip, absoluteSeekPosition, 2, seekEnd);
            playSegment(currentClip, chunk);
        }
	}

	// playing clip?
	public final boolean isClipPlaying() {
		return currentClip != null;
	}

	// playing given playlist?
	public final boolean isPlaylistItem(int id) {
		return this.hasPlaylistItem() && this.playlistItem.index == id;
	}

	// playing given clip?
	public final boolean isPlayingKey(ClipKey key) {
		return isClipPlaying() && (currentClip.parent.equals(key));
	}

	// playing any playlist?
	public final boolean hasPlaylistItem() {
		return (this.playlistItem != null);
	}

	// get currently playing item duration
	public final int getDuration() {
		// A playing clip's duration wins over the playlist's timeMs; with neither, the result is
		// 0.
		return isClipPlaying() ? currentClip.durationMs : hasPlaylistItem() ? this.playlistItem.timeMs : 0;
	}

	public final void playPrevious() {
		seekPlaylist(playlistIndex - 1);
	}

	public final void playNext() {
		seekPlaylist(playlistIndex + 1);
	}

	public final void playAll() {
		// A single clip is split directly; a playlist has each track split in list order.
		if (isClipPlaying()) {
			playClipSegments(currentClip);
		} else if (hasPlaylistItem()) {
			FileCache clips = this.playlistItem.tracks;
			for (int i = 0; i < clips.getLength(); ) {
				MediaItem track = (MediaItem) clips.getItem(i);
				playClipSegments(track);
				i += 1;
			}
		}
	}
}
