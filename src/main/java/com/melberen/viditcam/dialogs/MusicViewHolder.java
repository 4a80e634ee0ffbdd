/*
 * Caches a music row's root, title and icon views for reuse; position is the row's position when
 * first built.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MusicViewHolder {
	public final View rootView;
	public final int position;

	public TextView titleView;
	public ImageView iconView;

	public MusicViewHolder(View rootView, int position) {
		this.rootView = rootView;
		this.position = position;
	}
}
