/*
 * Offers a choice between downloading the video track or the audio track described by a
 * ProbeResult. Each radio button is labelled with a resolution and an approximate size, and the
 * selected track's duration is shown. The choice lives in selectedIndex, which
 * DownloadQualityClickListener changes. OK passes the probe result, that index and the matching
 * entry of streams to onDownload. A track with zero length or no name is hidden.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melberen.common.DisplayUtils;
import com.melberen.common.TimeFormatUtils;
import com.melberen.vdb.FrameHeader;
import com.melberen.vdb.MediaItem;
import com.melberen.vdb.ProbeResult;
import com.melberen.vdb.StreamInfo;
import com.melberen.viditcam.R;
import com.melberen.viditcam.app.PlaybackController;

import java.util.Locale;

public abstract class DownloadInfoDialog extends BaseDialog {

	private final PlaybackController target;
	/**
	 * onConfirm reads streams[selectedIndex], so this array needs an entry at 0 and, when audio
	 * can be chosen, at 1.
	 */
	private final FrameHeader[] streams;

	private final ProbeResult info;

	public DownloadInfoDialog(Activity activity, PlaybackController target, ProbeResult info, FrameHeader[] streams) {
		super(activity);
		this.target = target;
		this.info = info;
		this.streams = streams;

		// Video is preselected. If video is hidden for being empty, the audio is preselected
		// instead (bindOption).
		selectedIndex = 0;

		// flag 0x08 marks a playlist download
		if ((this.info.flags & 8) != 0) {
			setTitle(R.string.title_download_playlist);
		} else {
			setTitle(R.string.title_download_sel_video);
		}
		setLayout(R.layout.dialog_download_info);
		setButtonMode(BUTTONS_OK_CANCEL);
	}

	/**
	 * 0 selects video and 1 selects audio; the click listener and onConfirm both read it.
	 */
	int selectedIndex;

	final void updateDurationText() {
		StreamInfo streamInfo = (selectedIndex == 0) ? info.videoInfo : info.audioInfo;
		String durationLabel = context.getResources().getString(R.string.lable_video_duration);
		// Integer division by 1000 drops the remainder: a length of 90500 becomes 90.
		String len = TimeFormatUtils.formatDuration(streamInfo.length / 1000);
		// durationView must already be set, so this only works once bindContent has run.
		durationView.setText(durationLabel + len);
	}

	private TextView durationView;

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		String sizeLabel = context.getResources().getString(R.string.lable_video_size_about);

		durationView = (TextView) view.findViewById(R.id.textView1);

		RadioButton radioVideo = (RadioButton) view.findViewById(R.id.radioButton1);
		// Video is bound first, so if it is hidden selectedIndex is already 1 when the audio
		// option checks it.
		bindOption(sizeLabel, info.videoInfo, 0, radioVideo);

		RadioButton radioAudio = (RadioButton) view.findViewById(R.id.radioButton2);
		bindOption(sizeLabel, info.audioInfo, 1, radioAudio);
	}

	private void bindOption(String sizeLabel, StreamInfo streamInfo, int index, RadioButton radio) {
		String text = null;
		if (streamInfo.length > 0 && streamInfo.name != null) {
			MediaItem firstMediaItem = null;
			// The resolution comes from the first media item: the playing clip, or else track 0 of
			// the playlist item.
			if (target.isClipPlaying()) {
				firstMediaItem = target.currentClip;
			} else if (target.hasPlaylistItem()) {
				firstMediaItem = target.playlistItem.getTrack(0);
			}

			FrameHeader stream = null;
			if (firstMediaItem != null) {
				// The slot index matches the option index, and the bounds check covers a short
				// slots array.
				if (index >= 0 && index < firstMediaItem.slots.length) {
					stream = firstMediaItem.slots[index];
				}
			}
			// Example: a slot 1280 wide and 720 high gives "1280x720". A zero width leaves only
			// the size text.
			if (stream != null && stream.width > 0) {
				text = String.format(Locale.US, "%dx%d", stream.width, stream.height);
			}
			// The size is divided by 1000 with integer division and cast to int before formatting.
			final String size = DisplayUtils.formatSize((int) (streamInfo.size / 1000));
			if (text == null) {
				text = sizeLabel + " " + size;
			} else {
				text = text + ", " + sizeLabel + " " + size;
			}
			radio.setText(text);
			radio.setOnClickListener(qualityClickListener);
			// Only the option that matches selectedIndex is checked, and it sets the first
			// duration text.
			if (index == selectedIndex) {
				radio.setChecked(true);
				updateDurationText();
			}
		} else {
			radio.setVisibility(View.GONE);
			// a hidden video leaves the audio as the only choice
			if (index == 0) {
				selectedIndex = 1;
			}
		}
	}

	private View.OnClickListener qualityClickListener = new DownloadQualityClickListener(this);

	public abstract void onDownload(ProbeResult info, int trackIndex, FrameHeader stream);

	@Override
	protected final void onConfirm() {
		// The same index picks both the track number and the streams entry.
		onDownload(info, selectedIndex, streams[selectedIndex]);
	}

}
