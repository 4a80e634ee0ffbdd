/*
 * Plays the selection made in the tabs. selectClip and selectPlaylist tell PlaybackController and
 * show the picture. Play calls playAll, the callback passes each served stream to onStream, and
 * the streams queue in the streams list; stop() moves on to the next stream. VideoView reports
 * through the PlaybackControl methods. SlideView draws its strip through the PageRenderer methods,
 * and recycle keeps it in step while playing. A drag sets held until onSeek gets the camera's
 * answer.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.melberen.common.BitmapView;
import com.melberen.common.PlaybackControl;
import com.melberen.common.VideoView;
import com.melberen.vdb.Chunk;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaInfo;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PageRenderer;
import com.melberen.vdb.SlideView;
import com.melberen.viditcam.R;
import com.melberen.viditcam.dialogs.ConfirmDeleteDialog;
import com.melberen.viditcam.dialogs.MarkSelectDialog;

import java.util.LinkedList;

/**
 * CameraVideoActivity's player. A tapped clip or playlist is selected: its picture shows in
 * BitmapView (a double tap zooms it). Play asks PlaybackController.playAll for the streams the
 * camera serves and VideoView plays them one after another; previous and next move in a playlist.
 * The SlideView strip (one picture for SLIDE_MS of the clip) follows the position, and dragging it
 * seeks. Delete and mark go to the camera through ConfirmDeleteDialog and MarkSelectDialog.
 */
final class ClipPlayer implements PlaybackControl, PageRenderer, View.OnClickListener {
	/** ms of a clip one picture of the strip stands for */
	static final int SLIDE_MS = 10000;

	final CameraVideoActivity activity;
	final PlaybackController playback;
	/**
	 * One picture serves as both the still image and every page of the strip.
	 */
	private Bitmap picture;
	/** the clip selected or playing */
	private MediaItem clip;
	/** the streams to play, the playing one first */
	private final LinkedList<MediaInfo> streams = new LinkedList<MediaInfo>();
	/** the strip is being dragged: it follows playback again when the seek is answered */
	private boolean held;
	private View playerView;
	private BitmapView bitmapView;
	private VideoView videoView;
	private SlideView slideView;

	ClipPlayer(CameraVideoActivity activity, ClipController store) {
		this.activity = activity;
		playback = new PlaybackController(store, false);
	}

	/** looks up the views; again after a rotation, showing the selection */
	void attachView() {
		playerView = activity.findViewById(R.id.clipPlayer);
		bitmapView = (BitmapView) activity.findViewById(R.id.bitmapView);
		bitmapView.setBackgroundColor(activity.getResources().getColor(R.color.previewBackground));
		videoView = (VideoView) activity.findViewById(R.id.videoView);
		videoView.setPlaybackControl(this);
		slideView = (SlideView) activity.findViewById(R.id.slideView);
		slideView.setListener(this);
		// One listener serves all five buttons, and onClick tells them apart by id.
		for (int id : new int[] { R.id.btnPrevious, R.id.btnPlay, R.id.btnNext, R.id.btnMark, R.id.btnDelete }) {
			activity.findViewById(id).setOnClickListener(this);
		}
		// the marked list and the playlists are the camera's: a downloaded file has no Mark
		activity.findViewById(R.id.btnMark).setVisibility(activity.camera == null ? View.GONE : View.VISIBLE);
		// Called after a rotation, this puts the current selection back on the new views.
		showPicture();
	}

	void selectClip(Bitmap bitmap, MediaItem item) {
		// The playback is told first; showPicture then stops any streams still playing.
		playback.playClip(item);
		picture = bitmap;
		clip = item;
		showPicture();
	}

	void selectPlaylist(Bitmap bitmap, MediaEntry entry) {
		playback.playPlaylistItem(entry);
		picture = bitmap;
		// A playlist shows its first track until a stream names another one.
		clip = entry.getTrack(0);
		showPicture();
	}

	/** stops playing; shows the selection's picture and strip, or hides the player without one */
	private void showPicture() {
		stopStreams();
		playerView.setVisibility(clip == null ? View.GONE : View.VISIBLE);
		bitmapView.setBitmap(picture);
		bitmapView.setVisibility(View.VISIBLE);
		// Strip length is duration × stride / SLIDE_MS: 25,000 ms with stride 100 gives 250. The
		// long cast keeps 1,800,000 × 2,000 from overflowing an int. With no clip the length is 1.
		slideView.reset(clip == null ? 1 : (int) ((long) clip.durationMs * slideView.getPageStride() / SLIDE_MS), false);
	}

	void stopStreams() {
		streams.clear();
		videoView.release();
	}

	/** a stream the camera serves (for playAll, or for playNext/playPrevious when index is set) */
	void onStream(MediaInfo info) {
		if (info.index >= 0) {
			streams.clear();
		}
		streams.add(info);
		// Only the first queued stream starts playback; the later ones wait for stop().
		if (streams.size() == 1) {
			playStream();
		}
	}

	private void playStream() {
		MediaInfo info = streams.peek();
		if (playback.hasPlaylistItem()) {
			// In a playlist, the stream's target picks the track, and its duration sets the strip.
			playback.playlistIndex = playback.playlistItem.findIndex(info.target);
			clip = playback.playlistItem.getTrack(playback.playlistIndex);
		}
		slideView.reset((int) ((long) clip.durationMs * slideView.getPageStride() / SLIDE_MS), false);
		// The stream's title is parsed as the URI to play.
		videoView.play(Uri.parse(info.title));
	}

	/** a seek answered: playback moves there */
	void onSeek(Chunk chunk) {
		held = false;
		// Answers for another clip are ignored. The position is relative to the clip's start:
		// 125,000 − 120,000 gives seekTo(5,000).
		if (clip != null && chunk.target.equals(clip.parent)) {
			videoView.seekTo((int) (chunk.getTimestamp() - clip.getBytes()));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPlay:
			// showPicture empties the queue first, so playAll's answers start a new one.
			showPicture();
			playback.playAll();
			break;
		case R.id.btnPrevious:
			playback.playPrevious();
			break;
		case R.id.btnNext:
			playback.playNext();
			break;
		case R.id.btnMark:
			new MarkSelectDialog(activity, playback) {
				@Override
				protected void onPlaylistSelected(int index) {
					// A negative index means page 1; otherwise the chosen playlist's page.
					int page = index < 0 ? 1 : playback.store.getState().items.get(index).index;
					playback.store.getDisplay().sendClip(clip.parent, clip.getBytes(), clip.getBytes() + clip.durationMs, page);
				}
			}.show();
			break;
		case R.id.btnDelete:
			new ConfirmDeleteDialog(activity, playback) {
				@Override
				public void onDelete() {
					// a key without a clip clears the playlist's page
					playback.store.getDisplay().sendClose(playback.isClipPlaying() ? playback.currentClip.parent : new ClipKey(1, playback.playlistItem.index, null));
					// With no clip, showPicture hides the player.
					clip = null;
					picture = null;
					showPicture();
				}
			}.show();
			break;
		}
	}

	// PlaybackControl: what VideoView reports

	@Override
	public void start() {
		// The picture is hidden so the video shows, and the strip is redrawn, which starts the
		// recycle loop.
		bitmapView.setVisibility(View.GONE);
		slideView.invalidate();
	}

	/** a stream ended: the next one of another clip, or the playlist's next clip */
	@Override
	public void stop() {
		MediaInfo done = streams.poll();
		// the camera serves a clip whole, so its other segments have played too
		while (!streams.isEmpty() && streams.peek().title.equals(done.title)) {
			streams.poll();
		}
		if (!streams.isEmpty()) {
			playStream();
		} else if (playback.hasPlaylistItem() && playback.playlistItem.isValid(playback.playlistIndex + 1)) {
			playback.playNext();
		} else {
			// At the end of everything the still picture shows again.
			bitmapView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void reset() {
		streams.clear();
		bitmapView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setSize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void release() {
	}

	// PageRenderer: the strip

	@Override
	public Bitmap getBitmap(int index) {
		// With a 25,000 ms clip, pages 0, 1 and 2 (0, 10,000 and 20,000 ms) get the picture and
		// page 3 gets null.
		return clip != null && index >= 0 && (long) index * SLIDE_MS < clip.durationMs ? picture : null;
	}

	/** after each draw of the strip: it follows playback, drawn again in 100 ms while playing */
	@Override
	public void recycle() {
		// Each draw calls this method, and the delayed invalidate draws again, so the loop runs
		// only while the video plays.
		if (videoView.isPlaying()) {
			if (!held && !videoView.isSeeking()) {
				// During a drag or a seek the strip is not moved, so it does not jump under the
				// finger.
				slideView.setCurrentPage((int) ((long) videoView.getCurrentPosition() * slideView.getPageStride() / SLIDE_MS), false);
			}
			slideView.postInvalidateDelayed(100);
		}
	}

	/** the strip was moved to offset: seek there */
	@Override
	public void prefetch(int offset) {
		// Offset 150 with stride 100 gives 15,000 ms.
		long time = (long) offset * SLIDE_MS / slideView.getPageStride();
		if (playback.isClipPlaying()) {
			// While a clip plays, the seek is absolute from the clip's start; otherwise seekClip
			// gets the time within the clip.
			playback.seek(clip.getBytes() + time);
		} else if (clip != null) {
			playback.seekClip(clip, time);
		}
	}

	/** the strip starts moving under the user's finger */
	@Override
	public void invalidate() {
		// Cleared again by onSeek when the camera answers.
		held = true;
	}

	@Override
	public boolean isBusy() {
		return true;
	}

	@Override
	public void drawPage(int index, Canvas canvas, Rect r, Bitmap bmTop) {
	}
}
