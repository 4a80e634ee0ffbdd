/*
 * Backs a music picker ListView with a list of TrackInfo, showing each row's title and marking
 * flagged tracks with the selection color and an icon. Selection lives in each TrackInfo's flagged
 * field. setChecked updates that field and repaints only the affected row if it is on screen,
 * without a full refresh. setTracks replaces the whole list and notifies the view.
 */
package com.melberen.viditcam.dialogs;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.common.TrackInfo;
import com.melberen.viditcam.R;

import java.util.ArrayList;

final class MusicMenuAdapter extends BaseAdapter {
	private final int selectedColor;
	private final LayoutInflater inflater;
	private final ListView listView;

	private ArrayList<TrackInfo> tracks;

	public MusicMenuAdapter(int selectedColor, LayoutInflater inflater, ListView listView) {
		this.selectedColor = selectedColor;
		this.inflater = inflater;
		this.listView = listView;
	}

	// selection
	private void updateRow(MusicViewHolder vh, TrackInfo track) {
		// Both branches set background and icon because recycled rows may still show the previous
		// track's look.
		if (track.flagged) {
			vh.rootView.setBackgroundColor(selectedColor);
			vh.iconView.setVisibility(View.VISIBLE);
		} else {
			vh.rootView.setBackgroundColor(Color.TRANSPARENT);
			vh.iconView.setVisibility(View.GONE);
		}
	}

	public final TrackInfo getTrackInfo(int position) {
		// Positions outside the list give null instead of throwing, which setChecked relies on.
		return (position < 0 || position >= tracks.size()) ? null : tracks.get(position);
	}

	public final void setChecked(int position, boolean checked) {
		TrackInfo track = this.getTrackInfo(position);

		if (track != null) {
			track.flagged = checked;
			// Converts an adapter position to a child index: first visible 10 and position 12 give
			// child 2. Rows off screen have no child and pick up the flag in getView when they
			// scroll in.
			final int offset = position - listView.getFirstVisiblePosition();
			View child = (offset >= 0) ? listView.getChildAt(offset) : null;
			if (child != null) this.updateRow((MusicViewHolder)child.getTag(), track);
		}
	}

	// track list
	public final void setTracks(ArrayList<TrackInfo> tracks) {
		this.tracks = tracks;
		this.notifyDataSetChanged();
	}

	// overrides - BaseAdapter
	@Override
	public final int getCount() {
		// A null list shows zero rows, so the adapter can be attached before tracks arrive.
		return (this.tracks == null) ? 0 : this.tracks.size();
	}

	@Override
	public final Object getItem(int position) {
		return (this.tracks == null || position < 0 || position >= this.tracks.size()) ? null : this.tracks.get(position);
	}

	@Override
	public final long getItemId(int position) { return 0L; }

	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		MusicViewHolder vh;

		// A recycled view keeps its holder, so the view lookups run once per inflated row.
		if (v != null) {
			vh = (MusicViewHolder)v.getTag();
		} else {
			v = inflater.inflate(R.layout.item_music_menu, parent, false);
			vh = new MusicViewHolder(v, position);
			v.setTag(vh);
			vh.titleView = (TextView)v.findViewById(R.id.textView1);
			vh.iconView = (ImageView)v.findViewById(R.id.imageView1);
		}
		// getView is only asked for positions below getCount, so tracks is set here.
		TrackInfo track = this.tracks.get(position);
		vh.titleView.setText(track.displayName);
		this.updateRow(vh, track);
		return v;
	}
}
