/*
 * Ties one MediaPlayer at a time to the TextureView's surface. play builds a player whose listener
 * objects call back into the package methods here, then prepares it asynchronously, and prepared
 * starts it. The surface and the player may appear in either order: play attaches an existing
 * surface, and surfaceCreated attaches a player made earlier. Taps go through a GestureDetector to
 * onSingleTapUp, which pauses or resumes. release drops the player, resets its counters, and is
 * also the first step of play and of error handling.
 */
package com.melberen.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one stream through a MediaPlayer on its surface texture and reports to playbackControl: start when
 * playing (also after a tap resumes it), pause after a tap pauses it, stop at the end, reset on an
 * error, setSize with the video's size.
 */
public class VideoView extends TextureView {
	private MediaPlayer player;
	private Surface surface;
	private final GestureDetector gestureDetector;

	int bufferPercent;
	int pendingSeeks;
	PlaybackControl playbackControl;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(new com.melberen.common.SurfaceTextureListener(this));
		gestureDetector = new GestureDetector(context, new GestureHandler(this));
	}

	public final void setPlaybackControl(PlaybackControl control) {
		playbackControl = control;
	}

	/** Plays uri from its start, in place of what plays now. */
	public final void play(Uri uri) {
		// Releasing first stops the old player, so at most one plays.
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(new PreparedListener(this));
		player.setOnCompletionListener(new CompletionListener(this));
		player.setOnErrorListener(new ErrorListener(this));
		player.setOnInfoListener(new InfoListener(this));
		player.setOnBufferingUpdateListener(new BufferingListener(this));
		player.setOnSeekCompleteListener(new SeekListener(this));
		player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
		try {
			player.setDataSource(getContext(), uri);
		} catch (IOException e) {
			// A source that can't be opened is reported as an IO error: the new player is released
			// and playbackControl hears reset.
			playbackError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			return;
		}
		// Without a surface yet, surfaceCreated attaches one later.
		if (surface != null) {
			player.setSurface(surface);
		}
		player.prepareAsync();
	}

	/** ms from the stream's start; nothing while no stream plays */
	public final void seekTo(int ms) {
		if (player != null) {
			pendingSeeks++;
			player.seekTo(ms);
		}
	}

	public final boolean isSeeking() {
		return pendingSeeks > 0;
	}

	public final boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public final int getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public final void release() {
		if (player != null) {
			player.release();
			player = null;
			// The counters belong to the released player, so a new stream starts from zero.
			pendingSeeks = 0;
			bufferPercent = 0;
		}
	}

	final void prepared(MediaPlayer mp) {
		// Also the resume path of a tap, so each resume reports start again.
		mp.start();
		if (playbackControl != null) {
			playbackControl.start();
		}
	}

	final void playbackComplete() {
		if (playbackControl != null) {
			playbackControl.stop();
		}
	}

	final void playbackError(int what, int extra) {
		release();
		if (playbackControl != null) {
			playbackControl.reset();
		}
	}

	final void handleSeekComplete() {
	}

	final void videoSizeChanged(int width, int height) {
		if (playbackControl != null) {
			playbackControl.setSize(width, height);
		}
	}

	final void surfaceCreated() {
		// Wraps the view's texture in a Surface, the form MediaPlayer draws into.
		surface = new Surface(getSurfaceTexture());
		if (player != null) {
			player.setSurface(surface);
		}
	}

	final void surfaceChanged(int width, int height) {
	}

	final void surfaceDestroyed() {
		if (player != null) {
			// The player lets go of the surface before the surface is released.
			player.setSurface(null);
		}
		surface.release();
		surface = null;
	}

	final void surfaceUpdated() {
	}

	final boolean onDown() {
		return player != null;
	}

	/** a tap pauses or resumes */
	final void onSingleTapUp() {
		// A paused or finished player is started again through prepared, which also reports start.
		if (player.isPlaying()) {
			player.pause();
			if (playbackControl != null) {
				playbackControl.pause();
			}
		} else {
			prepared(player);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
