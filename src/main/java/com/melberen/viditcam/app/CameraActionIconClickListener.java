/*
 * Lets one listener serve every row: the clicked view's tag holds that row's CameraViewHolder,
 * whose position tells onItemClick which item to act on.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Forwards a click to onItemClick with the row position read from the holder tag.
 */
final class CameraActionIconClickListener implements View.OnClickListener {
	final CameraListAdapterBase adapter;
	CameraActionIconClickListener(CameraListAdapterBase adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		CameraViewHolder holder = (CameraViewHolder)view.getTag();
		this.adapter.onItemClick(holder.position);
	}

}
