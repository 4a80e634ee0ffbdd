/*
 * Builds and drives the camera's video list UI in one of two layouts, chosen by
 * videoSource.isReady(): a single downloaded-clips list, or a pager with buffered, marked and
 * playlist pages. The constructor inflates the layout detached; attachView then puts rootView into
 * the activity's holder and, in the pager layout, wires the tab buttons, so show, hide, clearViews
 * and updateVisibility need attachView first. Update callbacks are routed to the matching adapter
 * through getAdapter. currentTab is shared with PageChangeListener and TabButtonClickListener, and
 * subclasses decide what a click does through the two abstract thumbnail methods.
 */
package com.melberen.viditcam.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melberen.common.VideoListView;
import com.melberen.common.android.ViewPager;
import com.melberen.viditcam.R;
import com.melberen.vdb.ClipController;
import com.melberen.vdb.ClipKey;
import com.melberen.vdb.Chunk;
import com.melberen.vdb.FileCache;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.PosterDecoder;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoTabsController {

    private final BaseActivity activity;
	private final ClipController videoSource;
	/**
	 * Passed to decodeFrame together with each thumbnail chunk and its JPEG bytes.
	 */
	private final PosterDecoder videoDatabase;

	/**
	 * Selected tab: 0 buffered, 1 marked, 2 playlists. Package-private so the pager and tab button
	 * listeners can write it before calling refreshTab.
	 */
	int currentTab = 0;

	/**
	 * Only one set is built, all in the constructor: downloadedAdapter and downloadedList in the
	 * downloaded layout, the other adapters and lists plus viewPager in the pager layout; the rest
	 * stay null.
	 */
	private ClipSetAdapter bufferedAdapter;
	private ClipSetAdapter markedAdapter;
	private PlaylistAdapterBase playlistAdapter;
	private ClipSetAdapter downloadedAdapter;
	private View rootView;
	private ViewPager viewPager;
	private VideoListView bufferedList;
	private VideoListView markedList;
	private VideoListView playlistList;
	private VideoListView downloadedList;

	/**
	 * These views and colours are set in attachView and stay null or zero until then; the tab
	 * buttons are found only in the pager layout.
	 */
	private View cameraVideoList;
	private View buttonsLayoutTop;
	private View buttonsLayoutBottom;
	private View videoNamesView;
	private ViditImageButton btnBufferedTop;
	private ViditImageButton btnMarkedTop;
	private ViditImageButton btnPlaylistsTop;
	private ViditImageButton btnBufferedBottom;
	private ViditImageButton btnMarkedBottom;
	private ViditImageButton btnPlaylistsBottom;
	private TextView textBuffered;
	private TextView textMarked;
	private TextView textPlaylist;
	private int textColorNormal;
	private int textColorSelected;

	public VideoTabsController(BaseActivity activity, ClipController videoSource, PosterDecoder videoDatabase) {
		this.activity = activity;
		this.videoSource = videoSource;
		this.videoDatabase = videoDatabase;

		// attachView and updateVisibility test isReady again and must see the same result, or they
		// touch views this branch never built.
		if (videoSource.isReady()) {
			// a single list of downloaded clips
			downloadedAdapter = new ClipListAdapter(this, activity, videoSource, 2);
			LayoutInflater inflater = activity.getLayoutInflater();
			rootView = inflater.inflate(R.layout.group_downloaded_video, null);
			rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			downloadedList = (VideoListView) rootView.findViewById(R.id.downloadedListView);
			TextView textView = (TextView) rootView.findViewById(R.id.textView1);
			downloadedList.setEmptyView(textView);
			downloadedAdapter.setListView(downloadedList);
			downloadedList.setAdapter(downloadedAdapter);
			// itemClickListener is already set here: field initializers run before the constructor
			// body, even though the field is declared further down.
			downloadedList.setOnItemClickListener(itemClickListener);
		} else {
			// three pages: buffered, marked and playlists
			bufferedAdapter = new ClipListAdapter(this, activity, videoSource, 0);
			markedAdapter = new ClipListAdapter(this, activity, videoSource, 1);
			playlistAdapter = new PlaylistAdapter(this, activity, videoSource);

			LayoutInflater inflater = activity.getLayoutInflater();
			rootView = inflater.inflate(R.layout.group_video_list, null);
			rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			viewPager = (ViewPager) rootView.findViewById(R.id.viewPager1);
			viewPager.init();

			// Pages are added in tab order, so page index equals tab index, which refreshTab
			// relies on when it calls setCurrentItem.
			List<View> pages = new ArrayList<View>();

			{
				View view = inflater.inflate(R.layout.layout_video_buffered, null);
				pages.add(view);

				bufferedList = (VideoListView) view.findViewById(R.id.bufferedListView);
				TextView textView = (TextView) view.findViewById(R.id.textView1);
				bufferedList.setEmptyView(textView);
				bufferedAdapter.setListView(bufferedList);
				bufferedList.setAdapter(bufferedAdapter);
				bufferedList.setOnItemClickListener(itemClickListener);
			}

			{
				View view = inflater.inflate(R.layout.layout_video_marked, null);
				pages.add(view);

				markedList = (VideoListView) view.findViewById(R.id.markedListView);
				TextView textView = (TextView) view.findViewById(R.id.textView1);
				markedList.setEmptyView(textView);
				markedAdapter.setListView(markedList);
				markedList.setAdapter(markedAdapter);
				markedList.setOnItemClickListener(itemClickListener);
			}

			{
				View view = inflater.inflate(R.layout.layout_video_playlists, null);
				pages.add(view);

				playlistList = (VideoListView) view.findViewById(R.id.playlistsListView);
				TextView textView = (TextView) view.findViewById(R.id.textView1);
		        playlistList.setEmptyView(textView);
		        playlistAdapter.setListView(playlistList);
		        playlistList.setAdapter(playlistAdapter);
		        // The playlist list needs its own listener, because DownloadedItemClickListener
		        // casts the adapter to ClipSetAdapter.
		        playlistList.setOnItemClickListener(new PlaylistItemClickListener(this));
			}

			viewPager.setAdapter(new ListPagerAdapter(pages));
			viewPager.setOnIndexChangedListener(new PageChangeListener(this));
			currentTab = 0;
		}
	}

	/**
	 * An index outside 0 to 2, such as the -1 passed by attachView, matches no case and changes
	 * nothing; in the downloaded layout the buttons and labels are null and are skipped.
	 */
	private void setTabSelected(int tabIndex, boolean selected) {
		ViditImageButton top = null;
		ViditImageButton bottom = null;
		TextView text = null;
		switch (tabIndex) {
		case 0:
			top = btnBufferedTop;
			bottom = btnBufferedBottom;
			text = textBuffered;
			break;
		case 1:
			top = btnMarkedTop;
			bottom = btnMarkedBottom;
			text = textMarked;
			break;
		case 2:
			top = btnPlaylistsTop;
			bottom = btnPlaylistsBottom;
			text = textPlaylist;
			break;
		}
		if (top != null)
			top.setHighlighted(selected);
		if (bottom != null)
			bottom.setHighlighted(selected);
		if (text != null)
			text.setTextColor(selected ? textColorSelected : textColorNormal);
	}

	/**
	 * The old tab is cleared before the new one is set, so when both indices are equal the tab
	 * still ends up highlighted. Uses viewPager, which exists only in the pager layout.
	 */
	void refreshTab(boolean fromPage, int lastCurrentTab) {

		setTabSelected(lastCurrentTab, false);
		setTabSelected(currentTab, true);

		// the pager already shows the page when the change came from it
		if (!fromPage) {
			viewPager.setCurrentItem(currentTab);
		}
	}

	// kind 2 is the downloaded list, kind 1 holds the buffered (0) and marked (1) lists
	private ClipSetAdapter getAdapter(ClipKey key) {
	    // Example: clipId 1 with pageIndex 1 gives markedAdapter; clipId 1 with pageIndex 2, or
	    // any other clipId, gives null. Keys for the layout not built also give null, since those
	    // adapters are null.
	    if (key.clipId == 2)
	        return downloadedAdapter;
		if (key.clipId == 1) {
		    if (key.pageIndex == 0) {
		        return bufferedAdapter;
		    } else if (key.pageIndex == 1) {
		        return markedAdapter;
		    }
		}
		return null;
	}

	private final View findViewById(int id) {
		return cameraVideoList.findViewById(id);
	}

	/**
	 * With no clip adapter, the key's pageIndex reloads that playlist row; in the downloaded
	 * layout playlistAdapter is null and such keys are dropped.
	 */
	private void refreshAdapter(ClipKey key) {
		ClipSetAdapter adapter = getAdapter(key);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else if (playlistAdapter != null) {
			playlistAdapter.reloadItem(key.pageIndex);
		}
	}

	/**
	 * Called by ClipListAdapter and DownloadedItemClickListener with the clicked clip and its
	 * bitmap from the list's adapter.
	 */
	abstract void onClipThumbnail(Bitmap bitmap, MediaItem clip);

	/**
	 * Called by PlaylistAdapter and PlaylistItemClickListener only for entries with a positive
	 * count.
	 */
	abstract void onPlaylistThumbnail(Bitmap bitmap, MediaEntry entry);

	private final ViewGroup getVideoListHolder() {
		return (ViewGroup) cameraVideoList.findViewById(R.id.videoListHolder);
	}

	/**
	 * Like setPage, refreshPlaylistAt, onPlaylistThumbnailReady, updatePlaylistClip and
	 * onPlaylistEmpty, this uses the playlist objects without a null check, so it is for the pager
	 * layout only.
	 */
	public final Rect getItemRectAt(int pageIndex, View view) {
		return playlistAdapter.getItemRect(pageIndex, view);
	}

	public final Rect getItemRect(ClipKey clipKey, View view) {
		ClipSetAdapter adapter = getAdapter(clipKey);
		if (adapter != null) {
			return adapter.getItemRect(clipKey, view);
		}
		return null;
	}

	public final void show() {
		cameraVideoList.setVisibility(View.VISIBLE);
	}

	public final void setPage(int pageIndex) {
		playlistAdapter.selectItem(pageIndex);
	}

	/**
	 * Routed by the clip's parent key, so a parent with no clip adapter falls through to a
	 * playlist row reload.
	 */
	public final void onClipUpdated(MediaItem clip) {
		refreshAdapter(clip.parent);
	}

	/**
	 * Only the downloaded list re-keys its cached bitmap from the old clip to the new one; in the
	 * pager layout this does nothing.
	 */
	public final void onClipMoved(MediaItem oldClip, MediaItem newClip) {
	    if (downloadedAdapter != null)
	        downloadedAdapter.replaceBitmapKey(oldClip, newClip);
	}

	/**
	 * Keys with no clip adapter are ignored, with no playlist fallback.
	 */
	public final void onListChanged(ClipKey key) {
		ClipSetAdapter adapter = getAdapter(key);
		if (adapter != null) {
			adapter.highlightClip(key);
		}
	}

	/**
	 * The chunk's target key picks the adapter; thumbnails for keys with no clip adapter are
	 * dropped.
	 */
	public final void onThumbnailReady(Chunk chunk, byte[] jpeg) {
	    ClipSetAdapter adapter = getAdapter(chunk.target);
        if (adapter != null) {
            adapter.decodeFrame(videoDatabase, chunk, jpeg);
        }
	}

	/**
	 * Example: kind 1 with index 1 sets the marked list's empty text and notifies markedAdapter;
	 * any other combination besides kind 2, kind 1 index 0 does nothing. Kind 2 needs the
	 * downloaded layout and kind 1 the pager layout.
	 */
	public final void onListEmpty(FileCache file) {
	    if (file.kind == 2) {
	        ((TextView)downloadedList.getEmptyView()).setText(R.string.info_no_clips);
            downloadedAdapter.notifyDataSetChanged();
	    } else if (file.kind == 1) {
            if (file.index == 0) {
                ((TextView)bufferedList.getEmptyView()).setText(R.string.info_no_clips);
                bufferedAdapter.notifyDataSetChanged();
            } else if (file.index == 1) {
                ((TextView)markedList.getEmptyView()).setText(R.string.info_no_clips);
                markedAdapter.notifyDataSetChanged();
            }
	    }
	}

	public final void sendCommand(String command) {
		videoSource.start(command);

	}

	public final void hide() {
		cameraVideoList.setVisibility(View.INVISIBLE);
	}

	public final void refreshPlaylistAt(int pageIndex) {
		playlistAdapter.reloadItem(pageIndex);
	}

	/**
	 * Unlike onClipUpdated, a parent key with no clip adapter is ignored rather than reloading a
	 * playlist row.
	 */
	public final void onClipRemoved(MediaItem clip) {
		ClipSetAdapter adapter = getAdapter(clip.parent);
		if (adapter != null)
		    adapter.refreshClip(clip);
	}

	public final void onListRefresh(ClipKey key) {
		refreshAdapter(key);

	}

	public final void onPlaylistThumbnailReady(Chunk chunk, byte[] jpeg) {
		playlistAdapter.decodeFrame(videoDatabase, chunk, jpeg);
	}

	public final void onDownloadedItem(int index) {
        if (downloadedAdapter != null)
            downloadedAdapter.refreshItem(index);

	}

	public final void release() {
		videoSource.stop();
		if (downloadedAdapter != null)
	        ClipSetAdapter.doNothing();
	}

	public final void updatePlaylistClip(MediaItem clip) {
	    playlistAdapter.refreshItemForClip(clip);

	}

    /**
     * Empties the whole holder, rootView included; a view can have only one parent, so this must
     * run before attachView adds rootView again.
     */
    public final void clearViews() {
		getVideoListHolder().removeAllViews();
	}

    /**
     * Must run after the constructor and before show, hide, clearViews or updateVisibility, which
     * use the views found here.
     */
    public final void attachView() {
        cameraVideoList = activity.findViewById(R.id.cameraVideoList);

        getVideoListHolder().addView(rootView);
        textBuffered = (TextView)cameraVideoList.findViewById(R.id.textBuffered);
        textMarked = (TextView)cameraVideoList.findViewById(R.id.textMarked);
        textPlaylist = (TextView)cameraVideoList.findViewById(R.id.textPlaylist);
        Resources res = activity.getResources();
        textColorNormal = res.getColor(R.color.textColor1);
        textColorSelected = res.getColor(R.color.textColor2);
        {
            videoNamesView = findViewById(R.id.videoNames);
            buttonsLayoutTop = findViewById(R.id.linearLayout1);
            buttonsLayoutBottom = findViewById(R.id.linearLayout2);

        }

        // Each of the six tab buttons shares one listener, which tells them apart by view id.
        if (!videoSource.isReady()) {
            View.OnClickListener clickListener = new TabButtonClickListener(this);

            btnBufferedTop = (ViditImageButton)buttonsLayoutTop.findViewById(R.id.btnBuffered);
            btnBufferedTop.setOnClickListener(clickListener);
            btnMarkedTop = (ViditImageButton)buttonsLayoutTop.findViewById(R.id.btnMarked);
            btnMarkedTop.setOnClickListener(clickListener);
            btnPlaylistsTop = (ViditImageButton)buttonsLayoutTop.findViewById(R.id.btnPlaylists);
            btnPlaylistsTop.setOnClickListener(clickListener);

            buttonsLayoutBottom = findViewById(R.id.linearLayout2);
            btnBufferedBottom = (ViditImageButton)buttonsLayoutBottom.findViewById(R.id.btnBuffered);
            btnBufferedBottom.setOnClickListener(clickListener);
            btnMarkedBottom = (ViditImageButton)buttonsLayoutBottom.findViewById(R.id.btnMarked);
            btnMarkedBottom.setOnClickListener(clickListener);
            btnPlaylistsBottom = (ViditImageButton)buttonsLayoutBottom.findViewById(R.id.btnPlaylists);
            btnPlaylistsBottom.setOnClickListener(clickListener);

            // -1 matches no tab, so nothing is cleared; currentTab is highlighted and the pager
            // moved to it.
            refreshTab(false, -1);
        }
	}

    AdapterView.OnItemClickListener itemClickListener = new DownloadedItemClickListener(this);

    /**
     * Downloaded layout hides the names and both button bars; in the pager layout portrait shows
     * the names and bottom bar, landscape only the top bar.
     */
    public final void updateVisibility() {
        if (videoSource.isReady()) {
            videoNamesView.setVisibility(View.GONE);
            buttonsLayoutTop.setVisibility(View.GONE);
            buttonsLayoutBottom.setVisibility(View.GONE);
        } else if (activity.isPortrait()) {
            videoNamesView.setVisibility(View.VISIBLE);
            buttonsLayoutTop.setVisibility(View.GONE);
            buttonsLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            videoNamesView.setVisibility(View.GONE);
            buttonsLayoutTop.setVisibility(View.VISIBLE);
            buttonsLayoutBottom.setVisibility(View.GONE);
        }
    }

    public final void onPlaylistEmpty() {
        ((TextView)playlistList.getEmptyView()).setText(R.string.info_no_clips);
        playlistAdapter.notifyDataSetChanged();
    }

}
