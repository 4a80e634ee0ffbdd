/*
 * Loads the device's music tracks off the calling thread: start launches a LoaderThread, and the
 * list arrives in onLoaded on the thread that built the loader, whose Handler receives it; stop
 * abandons a load in progress.
 */
package com.melberen.common;

import android.content.ContentResolver;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;

public abstract class MusicLoader {

	final ContentResolver resolver;
	final Handler handler;

	public MusicLoader(ContentResolver resolver) {
		this.resolver = resolver;
		this.handler = new Handler();
	}

	static String[] columns = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.SIZE, };
	/**
	 * Limits rows to MP3 files marked as music.
	 */
	static String selection = "mime_type in ('audio/mpeg') and is_music > 0";

	private Thread thread;

	public final void start() {
		// A thread that is still running is kept rather than duplicated.
		if (thread == null || !thread.isAlive()) {
			thread = new LoaderThread(this);
			thread.start();
		}
	}

	public final synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
			// drop a result that was already posted
			handler.removeCallbacksAndMessages(null);
		}
	}

	public abstract void onLoaded(ArrayList<TrackInfo> tracks);

}
