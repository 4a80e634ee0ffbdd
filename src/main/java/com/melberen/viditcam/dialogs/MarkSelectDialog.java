/*
 * Lets the user pick a target list: the marked-clip set first, then each non-null playlist entry,
 * each label carrying its item count. A tap stores the option's value in selectedIndex and
 * onConfirm passes it to onPlaylistSelected. A value of -1 means the marked list; any other value
 * is a position in the playlist's items.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.melberen.vdb.FileCache;
import com.melberen.vdb.MediaEntry;
import com.melberen.vdb.MediaEntryList;
import com.melberen.viditcam.R;
import com.melberen.viditcam.app.DisplayLabels;
import com.melberen.viditcam.app.PlaybackController;

public abstract class MarkSelectDialog extends SingleSelectDialog {
	private Context activityContext;
	private final PlaybackController playback;
	
	private int selectedIndex;

	public MarkSelectDialog(Activity activity, PlaybackController playback) {
		super(activity);
		this.activityContext = activity;
		this.playback = playback;
		
		// -1 matches the marked-list option, so confirming without a tap selects that list.
		selectedIndex = -1;
	}

	private void addClipOption(Resources resources, int res, int index, FileCache list) {
		// A null list counts as empty; both null and zero items show the empty-list text instead
		// of a number.
		final int count = (list == null) ? 0 : list.getLength();
		final String countText = (list == null || count == 0)
			? DisplayLabels.getEmptyListText(activityContext)
			: Integer.toString(count);
		String label = resources.getString(res);
		// Index 2 yields the label followed by 3, so playlists are numbered from 1 while the
		// reported value stays 0-based.
		String text = index < 0
			? label
			: (label + Integer.toString(index + 1));
		addOption(text + " (" + countText + ")", index);
	}
	
	protected abstract void onPlaylistSelected(int index);

	@Override
	protected final void onConfirm() {	
		onPlaylistSelected(selectedIndex);
	}

	@Override
	public final void show() {
		Resources resources = activityContext.getResources();
		
		addClipOption(resources, R.string.sel_marked_list, -1, playback.store.getClipSet(1));
		setSelectedValue(-1);

		MediaEntryList playlist = playback.store.getState();
		for (int i = 0; i < playlist.items.size(); i++) {
			MediaEntry entry = playlist.items.get(i);
			// Null entries are skipped, but later entries keep their own position as value, so
			// numbers shown can have gaps.
			if (entry == null) continue;
			addClipOption(resources, R.string.sel_playlist, i, entry.tracks);
		}
		setTitle(R.string.title_mark);
		setButtonMode(BUTTONS_OK_CANCEL);
		keepOpenOnSelect = true;
		super.show();
	}

	@Override
	protected final void onOptionSelected(int value) {
		selectedIndex = value;
	}
}
