/*
 * Maps the playlists of the controller's current MediaEntryList onto list rows. getView inflates
 * or recycles a row, keeps a PlaylistViewHolder in its tag, and binds title, poster and selection
 * through bindItem. Posters come from bitmapCache, keyed by playlist index: requestAt asks for a
 * fresh one, and decodeFrame hands raw frame data to a PosterDecoder together with loadCallback.
 * selectItem, reloadItem and refreshItemForClip take an id, turn it into a position with
 * indexById, and rebind only the visible child at that position, leaving off-screen rows to the
 * next getView. setListView must run before any of these, since they all read listView.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melberen.common.DisplayUtils;
import com.melberen.common.LinkedCache;
import com.melberen.common.VideoListView;
import com.melberen.common.VideoTextView;
import com.melberen.vdb.Chunk;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.DecodeCallback;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaEntryList;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;
import com.melberen.viditcam.R;

/**
 * List adapter over the controller's playlists. Posters are cached by playlist index, for visible
 * rows only.
 */
public abstract class PlaylistAdapterBase extends BaseAdapter {

	/**
	 * Context for the label texts in bindTitle and for the inflater; it is set once and never
	 * replaced.
	 */
	final BaseActivity activity;

	// Playlist
	final ClipController playlistStore;
	/**
	 * This is a PlaylistBitmapCache, whose requestAt asks the display for a new poster.
	 */
	LinkedCache<Integer, Bitmap> bitmapCache;

	/**
	 * Null until setListView runs. getChildViewAt, getItemRect, decodeFrame and the selection and
	 * placeholder binding all dereference it, so it must be set before any row is bound.
	 */
	VideoListView listView;

	// view
	private final LayoutInflater inflater;
	private Drawable emptyDrawable;

	// listeners

	private final DecodeCallback loadCallback = new PlaylistLoadCallback(this);

	/**
	 * One instance serves every row's poster. getView sets the poster's tag to its holder before
	 * attaching this listener, so the holder, with its playlistIndex, is reachable from the
	 * clicked view.
	 */
	View.OnClickListener clickListener = new PlaylistClickListener(this);

	public PlaylistAdapterBase(BaseActivity activity, ClipController playlistStore) {
		this.activity = activity;

		this.inflater = LayoutInflater.from(activity);

		this.playlistStore = playlistStore;

		// Built in the constructor, so getView can query it before any poster has arrived; a null
		// result from get leads bindPoster to the placeholder.
		this.bitmapCache = new PlaylistBitmapCache(this);
	}

	////////////////////////////////////////////////////////////////////////////////

	// bind playlist to item view
	private void bindTitle(PlaylistViewHolder h, int index, MediaEntry playlist) {
		// A null or empty playlist shows only its name and the empty-list text.
		h.titleView.clear();
		h.titleView.setLeftText(0, DisplayLabels.formatPlaylistName(activity, index));

		if (playlist != null && !playlist.isEmpty()) {
			h.titleView.setLeftText(1, DisplayLabels.formatClipCount(activity, playlist));
			h.titleView.setLeftText(2, playlist.getTimeText());
		} else {
			h.titleView.setLeftText(1, DisplayLabels.getEmptyListText(activity));
		}

		h.titleView.updateText();
	}

	final void bindItem(PlaylistViewHolder h, int index, MediaEntry playlist, Bitmap bitmap) {
		// Title, then poster, then selection. Each step rewrites its whole part, so a recycled row
		// keeps nothing from its last item.
		bindTitle(h, index, playlist);
		bindPoster(h, playlist, bitmap);
		bindSelection(h, playlist);
	}

	// bind selection status to item view
	private void bindSelection(PlaylistViewHolder h, MediaEntry item) {
		// Unselected rows are set transparent, which clears a highlight left on a recycled view.
		if (item != null && item.selected) {
			int color = listView.getContext().getResources().getColor(R.color.selection);
			h.itemView.setBackgroundColor(color);
		} else {
			h.itemView.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	// bind playlist/clip bitmap to item view
	private void bindPoster(PlaylistViewHolder h, MediaEntry playlist, Bitmap bitmap) {
		// A missing playlist or missing bitmap shows the shared placeholder, which is loaded once.
		if (playlist == null || (bitmap == null)) {
			if (emptyDrawable == null) {
				emptyDrawable = listView.getContext().getResources().getDrawable(R.drawable.empty_playlist);
			}
			h.poster.setImageDrawable(emptyDrawable);
		} else {
			h.poster.setImageBitmap(bitmap);
		}
	}

	abstract void onItemClick(PlaylistAdapterBase adapter, int id);

	// get view for given item
	final View getChildViewAt(int position) {
		// The list keeps children only for visible rows, so the child index is the position minus
		// the first visible one: with row 10 at the top, position 12 is child 2. An off-screen
		// position gives an out-of-range index, for which getChildAt returns null, and callers
		// then skip the rebind.
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	public final Bitmap getBitmap(MediaEntry item) {
		// Keyed by the entry's index, the same key getView uses.
		return (item == null) ? null : (Bitmap) this.bitmapCache.get(Integer.valueOf(item.index));
	}

	/**
	 * Rows are taken to share the first child's height. Returns null when there is no child, no
	 * poster or no playlist with this id.
	 */
	public final Rect getItemRect(int id, View parent) {
		Rect r = null;

		View child = listView.getChildAt(0);
		if (child != null) {
			PlaylistViewHolder h = (PlaylistViewHolder) child.getTag();
			ImageView poster = (h == null) ? null : h.poster;
			if (poster != null) {
				int position = playlistStore.getState().indexById(id);
				if (position >= 0) {
					r = new Rect();
					DisplayUtils.getRelativeRect(poster, parent, r);

					// Every row is taken to be as tall as the first child. With rows 120 px high,
					// first visible position 3 and the playlist at 5, the first poster's rect
					// moves down 240 px.
					int offset = child.getHeight() * (position - listView.getFirstVisiblePosition());
					r.top += offset;
					r.bottom += offset;
				}
			}
		}

		return r;
	}

	public final MediaEntry getItemAt(int id) {
		return playlistStore.getState().findById(id);
	}

	public final void setListView(VideoListView listView) {
		this.listView = listView;
		// A new PlaylistScrollListener bound to this adapter is created on each call.
		this.listView.setListener(new PlaylistScrollListener(this));
	}

	public final void refreshItemForClip(MediaItem clip) {
		MediaEntryList store = playlistStore.getState();
		// The clip's parent pageIndex names the playlist. requestAt requests a new poster, and only
		// the title is rebound now.
		int index = store.indexById(clip.parent.pageIndex);
		if (index >= 0) {
			MediaEntry playlist = store.getItem(index);
			// Here index is the list position found from the id, and that position is what
			// requestAt receives.
			bitmapCache.requestAt(index);

			PlaylistViewHolder h = null;
			View child = getChildViewAt(index);
			if (child != null) {
				h = (PlaylistViewHolder) child.getTag();
				bindTitle(h, index, playlist);
			}
		}
	}

	public final void decodeFrame(PosterDecoder posterDecoder, Chunk chunk, byte[] data) {
		PlaylistViewHolder h = null;
		// Unlike the clip adapter, frames are decoded without checking the cache. The first row's
		// poster size is used.
		View child = listView.getChildAt(0);
		if (child != null) {
			h = (PlaylistViewHolder) child.getTag();
			// A frame that arrives while no row is on screen is dropped, because there is no
			// poster size to decode it to.
			posterDecoder.submit(data, h.poster.getWidth(), h.poster.getHeight(), 5, chunk, loadCallback);
		}
	}

	// ============================================================
	// operations
	// ============================================================

	// highlight selected item
	public final void selectItem(int id) {
		MediaEntryList store = playlistStore.getState();
		int index = store.indexById(id);
		if (index >= 0) {
			MediaEntry item = store.getItem(index);
			// The flag lives on the entry, so a row bound later by getView shows it too; no other
			// entry's flag is cleared here.
			item.selected = true;

			View child = getChildViewAt(index);
			if (child != null) {
				bindSelection((PlaylistViewHolder) child.getTag(), item);
			}
		}
	}

	// rebuild bitmap and title view for given item
	public final void reloadItem(int id) {
		MediaEntryList store = playlistStore.getState();
		int index = store.indexById(id);
		if (index >= 0) {
			MediaEntry item = store.getItem(index);
			// An empty playlist caches null under id and shows the placeholder at once. Otherwise
			// a new poster is requested.
			if (item.isEmpty()) {
				bitmapCache.replace(Integer.valueOf(id), null);
			} else {
				bitmapCache.requestAt(index);
			}

			View child = getChildViewAt(index);
			if (child != null) {
				PlaylistViewHolder h = (PlaylistViewHolder) child.getTag();
				bindTitle(h, index, item);
				bindSelection(h, item);
				if (item.isEmpty()) {
					// remove bitmap from view
					bindPoster(h, item, null);
				}
			}
		}

	}

	@Override
	public int getCount() {
		// The row count is the list state's last value.
		return playlistStore.getState().last;
	}

	@Override
	public Object getItem(int position) {
		return playlistStore.getState().getItem(position);
	}

	@Override
	public long getItemId(int position) {
		MediaEntry item = (MediaEntry) getItem(position);
		// A missing entry reports id 0.
		return (item == null) ? 0 : item.index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaylistViewHolder h;
		if (convertView != null) {
			h = (PlaylistViewHolder) convertView.getTag();
		} else {
			// Inflated without attaching, so the parent's layout params apply while the list adds
			// the row itself.
			convertView = inflater.inflate(R.layout.item_video_playlist, parent, false);
			h = new PlaylistViewHolder();
			h.itemView = convertView;
			convertView.setTag(h);

			h.poster = (ImageView) convertView.findViewById(R.id.posterView);
			h.titleView = (VideoTextView) convertView.findViewById(R.id.videoItemView1);
		}

		// When getItem gives null, the row is bound with no playlist and no bitmap.
		MediaEntry playlist = (MediaEntry) getItem(position);
		if (playlist == null) {
			// An empty row records index 0, which is what a click on it then reports.
			h.playlistIndex = 0;
			bindItem(h, position, null, null);
		} else {
			h.playlistIndex = playlist.index;
			bindItem(h, position, playlist, bitmapCache.get(Integer.valueOf(playlist.index)));
		}

		// Set on every bind, for recycled and new rows alike, so the tag and listener always match
		// the holder just filled.
		h.poster.setTag(h);
		h.poster.setOnClickListener(clickListener);

		return convertView;
	}
}
