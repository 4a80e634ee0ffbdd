/*
 * Keeps the page and clip model that the display shows, and applies changes that
 * ClipCallbackPoster's tasks deliver on its handler. Subclasses supply the state, clip sets,
 * display and start/stop; the final update methods edit either a page's prepared clip set or, when
 * getClipSet returns null, the MediaEntry found by page index in the state, then notify the
 * callback.
 */
package com.melberen.vdb;

import android.os.Handler;
import android.util.Log;
import com.melberen.common.CoordinateConverter;
import com.melberen.common.GeoCoordinate;
import com.melberen.common.LittleEndianReader;
import com.melberen.common.SampleData;

public abstract class ClipController {
	
	protected final ClipCallback callback;
	protected int current = 0;
	/**
	 * Created on the thread that constructs the controller, so it posts to that thread's Looper;
	 * constructing on a thread without a Looper throws.
	 */
	protected final Handler handler = new Handler();

	public ClipController(ClipCallback cb) {
		this.callback = cb;
	}
	
	//
	// 1. user interface to display
	//
	abstract public MediaEntryList getState();
	abstract public FileCache getClipSet(int pageIndex);			// can be null, if not prepared
	abstract public CommandSender getDisplay();
	//
	abstract public boolean isReady();
	
	//
	// 2. user interface to operate
	//
	protected void onDownloadDone(int index, String path) {
	}
	//
	abstract public void start(String name);
	abstract public void stop();
	
	//
	// 3. updates posted from the client listener
	//
	protected final void addClip(MediaItem item) {
		// Only a page with a prepared clip set receives the item; otherwise the add is dropped
		// without a callback.
		final FileCache trackList = getClipSet(item.parent.pageIndex);
		if (trackList != null) {
			// update clip lis
			trackList.addItem(item);
			// callback
			this.callback.onClipAdded(item);
		}
	}
	
	protected final void removeClip(ClipKey key) {
		// With a prepared clip set the callback fires even if the key was absent; without one, the
		// page in the state is edited and the callback fires only when a clip was removed.
		final FileCache trackList = getClipSet(key.pageIndex);
		if (trackList != null) {
			// update clip list
			trackList.remove(key);
			// callback
			this.callback.onClipRemoved(key);
		} else {
			// update track lists
			MediaEntryList tracksState = getState();
			if (tracksState != null) {
				// update playback time
				final MediaEntry page = tracksState.findById(key.pageIndex);
				if (page != null) {
					boolean clipRemoved = false;
					//
					final FileCache tracks = page.tracks;
					if (tracks.remove(key)) {
						page.count--;
						page.timeMs = tracks.getTotalDuration();
						clipRemoved = true;
					}
					// callback
					if (clipRemoved) {						
						this.callback.onClipRemoved(key);
					}
				}
			}
		}
	}
	
	protected final void updateClip(boolean selected, MediaItem item) {
		final FileCache trackList = getClipSet(item.parent.pageIndex);
		if (trackList != null) {
			// update clip list
			trackList.replaceItem(item, selected, false);	// replace
			// callback
			this.callback.onClipUpdated(item);
		}
	}
	
	protected final void updateClipFlagged(boolean selected, MediaItem item) {
		FileCache trackList = getClipSet(item.parent.pageIndex);
		if (trackList != null) {
			// update clip lis
			trackList.replaceItem(item, selected, true);
			// callback
			this.callback.onClipFlagUpdated(item);
		}
	}
	
	protected final void insertClip(MediaItem item) {
		MediaEntryList state = getState();
		if (state != null) {
			// A missing page skips the update, yet onClipInserted still fires while the state
			// exists.
			final MediaEntry page = state.findById(item.parent.pageIndex);
			// insertItem places the item at the index held in its width and renumbers later
			// widths; count and time are updated here separately.
			if (page != null) {
				// update inserted item
				page.tracks.insertItem(item);
				page.count++;
				page.timeMs += item.durationMs;
			}
			// callback
			this.callback.onClipInserted(item);
		}
	}
	
	protected final void dropClip(MediaItem item) {
		MediaEntryList state = getState();
		if (state != null) {
			// The item's width holds the target index; moveItem ignores indexes outside 0 to
			// count-1.
			final MediaEntry page = state.findById(item.parent.pageIndex);
			if (page != null) {
				// move the item to its new index
				page.tracks.moveItem(item.parent, item.width);
			}
			// callback
			this.callback.onClipDropped(item);
		}
	}

	protected final void updateState(MediaEntryList tracksState) {
		MediaEntryList state = getState();
		if (state != null) {
			// Copies the fields into the existing state object rather than replacing it, so
			// holders of getState's result see the new values; items is shared with the incoming
			// list.
			state.first = tracksState.first;
			state.last = tracksState.last;
			state.items = tracksState.items;
			// notify
			this.callback.onUpdated();
			// Called unconditionally, so getDisplay must be non-null whenever a state exists.
			this.getDisplay().sendTracks(state);
		}
	}
	
	protected final void clearPage(int pageIndex) {
		final MediaEntryList state = getState();
		if (state != null) {
			for (int i = 0; i < state.items.size(); i++) {
				final MediaEntry page = state.items.get(i);
				if (pageIndex == page.index) {
					page.tracks.clear();
					page.count = 0;
					page.timeMs = 0;
					page.selected = false;
					break;
				}
			}
			// notify
			this.callback.onPageCleared(pageIndex);
		}
	}
	
	protected void replaceClipSet(FileCache fileList) {
		// An existing clip set absorbs the new one through merge and keeps its identity; otherwise
		// the list is installed on the matching page, and a set for an unknown page is only
		// logged.
		final FileCache dest = getClipSet(fileList.index);
		if (dest != null) {
			dest.merge(fileList);
			this.callback.onClipSet(dest);
		} else {
			final MediaEntryList state = getState();
			if (state != null) {
				final MediaEntry page = state.findById(fileList.index);
				if (page != null) {
					page.tracks = fileList;
					page.count = fileList.getLength();
					this.callback.onEntriesChanged();
					return;
				}
			}
			Log.d("Vdb", "unknown clipset: " + fileList.kind);
		}
	}
	
	protected final void postFrameData(ImageData frameData) {
		final StreamParams info = frameData.target;
		// format holds the number of samples; zero or negative produces nothing.
		if (info.format > 0) {
			GeoCoordinate c = new GeoCoordinate();
			int numSamples = info.format;
			byte[] buffer = frameData.data;
			double[] x = new double[numSamples];
			double[] y = new double[numSamples];
			int offset = 0;
			long timeStamp = info.duration + frameData.indices[0];
			for (int i = 0; i < numSamples; i++) {
				// Each record holds two little-endian doubles at offsets 8 and 16, and lengths[i]
				// gives its size; with lengths {24, 24}, the second point is read at 32 and 40.
				c.east = c.latitude = LittleEndianReader.readDouble(buffer, offset + 8);
				c.north = c.longitude = LittleEndianReader.readDouble(buffer, offset + 16);
				CoordinateConverter.toGcj02(c);
				x[i] = c.latitude;
				y[i] = c.longitude;
				//
				offset += frameData.lengths[i];
			}
			final SampleData samples = new SampleData(info, x, y, timeStamp);
			// dispatch samples
			handler.post(new DeliverLoadedTask(this, samples));
		}
	}

	protected void onDownloadProgress(int index, int progress) {
	}
}
