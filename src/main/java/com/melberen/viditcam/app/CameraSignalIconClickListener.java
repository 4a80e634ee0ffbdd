/*
 * Routes a click on a camera row's icon to the list adapter.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Forwards a click to onItemButtonClick with the row position read from the holder tag.
 */
final class CameraSignalIconClickListener implements View.OnClickListener {
	final CameraListAdapterBase adapter;
	CameraSignalIconClickListener(CameraListAdapterBase adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must hold a CameraViewHolder, whose position names the row.
		CameraViewHolder holder = (CameraViewHolder)view.getTag();
		this.adapter.onItemButtonClick(view, holder.position);
	}

}
