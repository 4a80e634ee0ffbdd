/*
 * The camera stand-in's clip store: the clips its recordings made (the buffered list), the marked
 * list and the playlists, each clip with its start time, duration and a small JPEG thumbnail.
 * Part of the camera stand-in (CameraStandIn), not of the app.
 */
package stubs.camera;

import java.util.ArrayList;
import java.util.List;

public final class ClipStore {

	/** one recorded clip */
	public static final class Clip {
		public final int id;
		/** start time, ms since the epoch */
		public final long startMillis;
		public final int durationMs;
		public final byte[] thumbnail;

		Clip(int id, long startMillis, int durationMs, byte[] thumbnail) {
			this.id = id;
			this.startMillis = startMillis;
			this.durationMs = durationMs;
			this.thumbnail = thumbnail;
		}
	}

	private final List<Clip> buffered = new ArrayList<Clip>();
	private final List<Clip> marked = new ArrayList<Clip>();
	private final List<List<Clip>> playlists = new ArrayList<List<Clip>>();
	private int nextId = 1;

	/** a new clip at the end of the buffered list */
	public synchronized Clip add(long startMillis, int durationMs, byte[] thumbnail) {
		Clip clip = new Clip(nextId++, startMillis, durationMs, thumbnail);
		buffered.add(clip);
		return clip;
	}

	public synchronized List<Clip> getBuffered() { return new ArrayList<Clip>(buffered); }
	public synchronized List<Clip> getMarked() { return new ArrayList<Clip>(marked); }

	public synchronized List<List<Clip>> getPlaylists() {
		List<List<Clip>> copy = new ArrayList<List<Clip>>();
		for (List<Clip> list : playlists) {
			copy.add(new ArrayList<Clip>(list));
		}
		return copy;
	}
}
