/*
 * Background query that reads the MediaStore external audio table into a list of TrackInfo and
 * posts that list to the MusicLoader's Handler, where onLoaded receives it. The columns and filter
 * come from MusicLoader, and rows are sorted by file path.
 */
package com.melberen.common;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

final class LoaderThread extends Thread {

	final MusicLoader owner;

	LoaderThread(MusicLoader loader) {
		this.owner = loader;
	}

	@Override
	public final void run() {
		Uri src = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
		// A null cursor skips reading, so an empty list is still posted.
		Cursor cursor = owner.resolver.query(src, MusicLoader.columns, MusicLoader.selection, null, MediaStore.Audio.Media.DATA);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Column positions are looked up once; every name here is in MusicLoader.columns,
				// so none comes back as -1.
				int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
				int displayNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
				int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
				int sizeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
				int pathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				do {
					// flagged is not set here and stays false.
					TrackInfo track = new TrackInfo();
					track.id = cursor.getLong(idIndex);
					track.displayName = cursor.getString(displayNameIndex);
					track.album = cursor.getString(albumIndex);
					track.artist = cursor.getString(artistIndex);
					track.duration = cursor.getInt(durationIndex);
					track.size = cursor.getLong(sizeIndex);
					track.path = cursor.getString(pathIndex);
					tracks.add(track);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// stop() interrupts and drops posted results under the same lock, so none is posted after it
		synchronized (owner) {
			if (!isInterrupted()) {
				owner.handler.post(new LoadResultRunnable(owner, tracks));
			}
		}
	}

}
