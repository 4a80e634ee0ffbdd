/*
 * The camera stand-in's clip store: the clips its recordings made (the buffered list), the marked
 * list and the playlists, each clip with its start time, duration and a small JPEG thumbnail.
 * Pages, as the clip service (ClipService) numbers them: 0 buffered, 1 marked, 2 and up the
 * playlists. Listeners hear each change (for the clip service's connections).
 * Part of the camera stand-in (CameraStandIn), not of the app.
 */
package stubs.camera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClipStore {

	/** one recorded clip */
	public static final class Clip {
		public final int id;
		/** start time on the camera's own (local) clock, ms since the epoch */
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
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	/** the camera has three playlists */
	{
		for (int i = 0; i < 3; i++) {
			playlists.add(new ArrayList<Clip>());
		}
	}

	/** hears a change: verb "added", "updated", "removed" or "cleared" (clip null) on a page */
	public interface Listener {
		void onChange(String verb, int page, Clip clip);
	}

	public void addListener(Listener l) { listeners.add(l); }
	public void removeListener(Listener l) { listeners.remove(l); }

	private void changed(String verb, int page, Clip clip) {
		for (Listener l : listeners) {
			l.onChange(verb, page, clip);
		}
	}

	/** a new clip at the end of the buffered list */
	public synchronized Clip add(long startMillis, int durationMs, byte[] thumbnail) {
		Clip clip = new Clip(nextId++, startMillis, durationMs, thumbnail);
		buffered.add(clip);
		changed("added", 0, clip);
		return clip;
	}

	/** puts a clip on the marked list (page 1) or a playlist (page 2 and up) */
	public synchronized void mark(Clip clip, int page) {
		(page == 1 ? marked : playlists.get(page - 2)).add(clip);
		changed("added", page, clip);
	}

	private List<Clip> list(int page) {
		return page == 0 ? buffered : page == 1 ? marked : playlists.get(page - 2);
	}

	/** deletes a clip from a page */
	public synchronized void remove(int page, int id) {
		for (Clip clip : list(page)) {
			if (clip.id == id) {
				list(page).remove(clip);
				changed("removed", page, clip);
				return;
			}
		}
	}

	/** empties a page */
	public synchronized void clear(int page) {
		list(page).clear();
		changed("cleared", page, null);
	}

	/** the clips of a page, none when there is no such page */
	public synchronized List<Clip> getPage(int page) {
		if (page == 0 || page == 1) {
			return page == 0 ? getBuffered() : getMarked();
		}
		return page - 2 < playlists.size() ? new ArrayList<Clip>(playlists.get(page - 2)) : new ArrayList<Clip>();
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
