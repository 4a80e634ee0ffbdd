/*
 * Backs a list view of clips taken from one category's FileCache, showing each row as a poster
 * image plus a VideoTextView of date, weekday, time, duration and download state. Posters come
 * from a LinkedCache keyed by each clip's parent tag: list events refresh the cache, which
 * enqueues chunks for rows near the screen. decodeFrame passes the returned data to a
 * PosterDecoder, and ClipSetLoadCallback posts the decoded bitmap back to the UI thread to store
 * and bind it. setListView must be called before rows are bound or decoded, since bindBitmap,
 * getChildViewAt, getItemRect and decodeFrame all read listView. Subclasses decide what a poster
 * click does through onClipClick.
 */
package com.melberen.viditcam.app;

import android.content.res.Resources;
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
import com.melberen.common.TimeFormatUtils;
import com.melberen.common.VideoListView;
import com.melberen.common.VideoTextView;
import com.melberen.vdb.Chunk;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.DecodeCallback;
import com.melberen.vdb.FileCache;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;
import com.melberen.viditcam.R;

import java.util.Locale;

public abstract class ClipSetAdapter extends BaseAdapter {

	final BaseActivity activity;

	final ClipController clipStore;
	final FileCache clipList;
	/**
	 * Poster bitmaps keyed by MediaItem.parent.tag; the window of tracked rows follows listView,
	 * so it depends on setListView having been called.
	 */
	final LinkedCache<Object, Bitmap> bitmapCache;

	/**
	 * Null until setListView; every method here that touches rows dereferences it.
	 */
	VideoListView listView;

	// view
	private final LayoutInflater inflater;
	/**
	 * Loaded on the first row that has no bitmap, then shared by every such row.
	 */
	private Drawable emptyDrawable;

	// cached display text
	private String toBeDownloadedLabel;
	/**
	 * Both labels are read from resources on first use and kept; downloadingLabel is a format
	 * string that receives the download index.
	 */
	private String downloadingLabel;

	// listeners

	private final DecodeCallback loadCallback = new ClipSetLoadCallback(this);

	/**
	 * Shared by every poster; it reads the row's ClipSetViewHolder from the poster's tag, which
	 * getView sets.
	 */
	final View.OnClickListener clickListener = new ClipSetClickListener(this);

	public ClipSetAdapter(BaseActivity activity, ClipController playlistStore, int category) {
		this.activity = activity;

		this.inflater = LayoutInflater.from(activity);

		this.clipStore = playlistStore;

		this.clipList = playlistStore.getClipSet(category);

		this.bitmapCache = new ClipSetBitmapCache(this);
	}

	public static void doNothing() {
	}

	// bind bitmap to item view
	void bindBitmap(ClipSetViewHolder h, MediaItem clip, Bitmap bitmap) {
		// A null bitmap shows the empty placeholder; a null clip clears the text so a reused row
		// shows no stale title.
		if (bitmap != null) {
			h.poster.setImageBitmap(bitmap);
		} else {
			if (emptyDrawable == null) {
				emptyDrawable = listView.getContext().getResources().getDrawable(R.drawable.empty_playlist);
			}
			h.poster.setImageDrawable(emptyDrawable);
		}

		if (clip == null) {
			h.titleView.clear();
			h.titleView.updateText();
		} else {
			// A full rebind (clear true) also resets the background, so a recycled row shows this
			// clip's selection state rather than the previous clip's.
			bindItem(h, clip, true);
		}
	}

	// bind playlist item (clip) to item view
	private void bindItem(ClipSetViewHolder h, MediaItem clip, boolean clear) {
		if (clear) {
			h.titleView.clear();
			// Text rows 0 and 1 take clip.height as seconds for the date, weekday and time.
			h.titleView.setLeftText(0, TimeFormatUtils.formatDateFromSeconds(clip.height));
			h.titleView.setRightText(0, TimeFormatUtils.formatWeekday(clip.height));
			h.titleView.setLeftText(1, TimeFormatUtils.formatTimeFromSeconds(clip.height));

			if (clip.selected) {
				h.itemView.setBackgroundColor(activity.getResources().getColor(R.color.selection));
			} else {
				h.itemView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		String time1 = clip.getDurationText();
		// timestamp is a downloaded file's size in bytes (FileMedia) and is shown only when not
		// negative. For example, 2500000 appends formatSize(2500), "2.5 MB".
		if (clip.timestamp >= 0) {
			time1 += " (" + DisplayUtils.formatSize(((int) (clip.timestamp / 1000))) + ")";
		}
		h.titleView.setLeftText(2, time1);

		if ((clip != null) && clip.isLocal()) {
			// A negative index shows the to-be-downloaded label; otherwise the index fills the
			// downloading format, with Locale.US keeping the digits ASCII.
			int index = clip.getIndex();
			if (index < 0) {
				if (toBeDownloadedLabel == null ) {
					toBeDownloadedLabel = activity.getResources().getString(R.string.lable_to_be_downloaded);
				}
				h.titleView.setRightText(2, toBeDownloadedLabel);
			} else {
				if (downloadingLabel == null) {
					downloadingLabel = activity.getResources().getString(R.string.lable_dowloading);
				}

				String txt = String.format(Locale.US, downloadingLabel, index);
				h.titleView.setRightText(2, txt);
			}
		}

		h.titleView.updateText();
	}

	abstract void onClipClick(ClipSetAdapter adapter, ClipKey clip);

	// get view for given item
	final View getChildViewAt(int index) {
		// Maps an adapter position to a child of the list, e.g. position 12 with first visible 10
		// gives child 2; rows off screen give null.
		return listView.getChildAt(index - listView.getFirstVisiblePosition());
	}

	public final Bitmap getBitmap(MediaItem item) {
		return (item == null) ? null : this.bitmapCache.get(item.parent.tag);
	}

	public final Rect getItemRect(ClipKey clip, View parent) {
		// Measures the first visible row's poster relative to parent and shifts it by whole row
		// heights, assuming every row has the same height: with rows 200 px high, first visible 3
		// and the clip at position 5, top and bottom move down by 400. Returns null when the list
		// has no children, the row has no holder or poster, or the clip is not in the list.
		Rect r = null;

		View child = listView.getChildAt(0);
		if (child != null) {
			ClipSetViewHolder h = (ClipSetViewHolder) child.getTag();
			ImageView poster = (h == null) ? null : h.poster;
			if (poster != null) {
				int position = clipList.indexOf(clip);
				if (position >= 0) {
					r = new Rect();
					DisplayUtils.getRelativeRect(poster, parent, r);

					int offset = child.getHeight() * (position - listView.getFirstVisiblePosition());
					r.top += offset;
					r.bottom += offset;
				}
			}
		}

		return r;
	}

	public final MediaItem getClip(int index) {
		return clipList.getItem(index);
	}

	public final MediaItem getClipByKey(ClipKey key) {
		return (MediaItem) clipList.findItem(key);
	}

	public final void setListView(VideoListView listView) {
		this.listView = listView;
		this.listView.setListener(new ClipSetScrollListener(this));
	}

	public final void replaceBitmapKey(MediaItem oldItem, MediaItem newItem) {
		this.bitmapCache.rekey(oldItem.parent.tag, newItem.parent.tag);
		notifyDataSetChanged();
	}

	public final void decodeFrame(PosterDecoder posterDecoder, Chunk chunk, byte[] data) {
		// Only decodes for clips the cache still tracks, and sizes the bitmap to the first visible
		// row's poster; with no rows on screen nothing is submitted.
		if (bitmapCache.getNode(chunk.target.tag) != null) {
			View child = listView.getChildAt(0);
			if (child != null) {
				ClipSetViewHolder h = (ClipSetViewHolder) child.getTag();
				posterDecoder.submit(data, h.poster.getWidth(), h.poster.getHeight(), 5, chunk, loadCallback);
			}
		}
	}

	// ============================================================
	// operations
	// ============================================================

	// rebuild title view for given item
	public final void refreshItem(int id) {
		// A partial rebind (clear false) rewrites only the duration and size text and the download
		// label, leaving the date lines and background as they are; rows off screen are skipped.
		ClipKey key = new ClipKey(2, 2, id);
		int index = clipList.indexOf(key);
		if (index >= 0) {
			MediaItem clip = clipList.getItem(index);
			if (clip != null) {
				View child = getChildViewAt(index);
				if (child != null) {
					bindItem((ClipSetViewHolder) child.getTag(), clip, false);
				}
			}
		}
	}

	public final void refreshClip(MediaItem clip) {
		int index = clipList.indexOf(clip.parent);
		if (index >= 0) {
			View child = getChildViewAt(index);
			if (child != null) {
				bindItem((ClipSetViewHolder) child.getTag(), clip, false);
			}
		}
	}

	// highlight selected item
	public final void highlightClip(ClipKey clip) {
		int position = clipList.indexOf(clip);
		if (position >= 0) {
			MediaItem item = clipList.getItem(position);
			// The flag makes later full binds keep the selection color; only the visible row is
			// recolored now, and no other item is deselected here.
			item.selected = true;
			View child = getChildViewAt(position);
			if (child != null) {
				Resources res = child.getContext().getResources();
				int color = res.getColor(R.color.selection);
				child.setBackgroundColor(color);
			}
		}
	}

	@Override
	public int getCount() {
		return clipList.getLength();
	}

	@Override
	public Object getItem(int position) {
		return clipList.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClipSetViewHolder h;

		// Reused rows keep their holder in the view tag; new rows create and tag one before
		// looking up the poster and title views.
		if (convertView != null) {
			h = (ClipSetViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_video_clipset, parent, false);
			h = new ClipSetViewHolder(convertView);
			convertView.setTag(h);

			h.poster = (ImageView) convertView.findViewById(R.id.posterView);
			h.titleView = (VideoTextView) convertView.findViewById(R.id.videoItemView1);
		}

		MediaItem clip = this.getClip(position);

		if (clip == null) {
			h.clip = null;
			bindBitmap(h, null, null);
		} else {
			// The holder keeps the clip's parent key, which the click listener hands to
			// onClipClick.
			h.clip = clip.parent;
			bindBitmap(h, clip, bitmapCache.get(clip.parent.tag));
		}

		// Tagging the poster with the holder lets clickListener find the row's clip.
		h.poster.setTag(h);
		h.poster.setOnClickListener(clickListener);

		return convertView;
	}
}
