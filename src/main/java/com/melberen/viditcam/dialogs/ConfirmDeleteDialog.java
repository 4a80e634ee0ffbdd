/*
 * Asks the user to confirm deleting either the clip now playing or the current playlist. The title
 * is chosen from the PlaybackController's state when the dialog is built, and the detail lines
 * when it is shown. The layout shows a stamp, a weekday or clip-count line, and a duration, and OK
 * routes to the subclass's onDelete.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melberen.common.TimeFormatUtils;
import com.melberen.vdb.MediaEntry;
import com.melberen.viditcam.R;
import com.melberen.viditcam.app.DisplayLabels;
import com.melberen.viditcam.app.PlaybackController;

public abstract class ConfirmDeleteDialog extends BaseDialog {

	protected final PlaybackController target;

	public ConfirmDeleteDialog(Activity activity, PlaybackController target) {
		super(activity);
		this.target = target;

		// The title is fixed here, while bindContent checks the same controller state again when
		// show runs.
		if (target.isClipPlaying()) {
			setTitle(R.string.title_delete_clip);
		} else {
			setTitle(R.string.title_clear_playlist);
		}
		setLayout(R.layout.dialog_confirm_delete_clip);
		setButtonMode(BUTTONS_OK_CANCEL);
	}

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		TextView vStamp = (TextView) view.findViewById(R.id.textView1);
		TextView vWeekday = (TextView) view.findViewById(R.id.textView2);
		TextView vDuration = (TextView) view.findViewById(R.id.textView3);
		if (target.isClipPlaying()) {
			// The clip's height field is scaled by 1000 for formatFileStamp but passed unscaled to
			// formatWeekday.
			vStamp.setText(TimeFormatUtils.formatFileStamp(target.currentClip.height * 1000L));
			vWeekday.setText(TimeFormatUtils.formatWeekday(target.currentClip.height));
			vDuration.setText(target.currentClip.getDurationText());
		} else if (target.hasPlaylistItem()) {
			MediaEntry entry = target.playlistItem;
			// The entry's index field is looked up by id in the store's state to get the position
			// used for the playlist's display name.
			int index = target.store.getState().indexById(entry.index);
			vStamp.setText(DisplayLabels.formatPlaylistName(context, index));
			vWeekday.setText(DisplayLabels.formatClipCount(context, entry));
			vDuration.setText(entry.getTimeText());
		}
	}

	public abstract void onDelete();

	@Override
	protected final void onConfirm() {
		// BUTTONS_OK_CANCEL makes the left button land here.
		onDelete();
	}

}
