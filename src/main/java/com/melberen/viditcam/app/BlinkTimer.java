/*
 * Timer that blinks the overlay on visible camera rows and reschedules itself every 200 ms while
 * any visible row still shows an overlay.
 */
package com.melberen.viditcam.app;

import android.view.View;

import com.melberen.common.DelayedAction;
import com.melberen.common.OverlayImageView;

final class BlinkTimer extends DelayedAction {
	final CameraListAdapterBase adapter;
	BlinkTimer(CameraListAdapterBase adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onExpired(DelayedAction action) {
		// Acts only while this timer is still the adapter's current one; once release() or a
		// finished cycle has nulled that field, a late expiry does nothing.
		if (action == this.adapter.refreshTimer) {
			int visibleCount = 0;
			int first = this.adapter.listView.getFirstVisiblePosition();
			int last = this.adapter.listView.getLastVisiblePosition();
			for (int i = first; i <= last; i++) {
				View child = this.adapter.getChildViewAt(i);
				if (child != null) {
					CameraViewHolder holder = (CameraViewHolder)child.getTag();
					OverlayImageView tn = holder.thumbnail;
					if (tn.isOverlayShown()) {
						int alpha = tn.getOpacity();
						// The overlay's alpha field counts ticks spent at full opacity. From 0 it
						// reaches 6 on the sixth 200 ms tick, resets, and dims to 128 for one tick
						// before going back to 255.
						if (alpha == 255) {
							++tn.alpha;
							if (tn.alpha > 5) {
								tn.alpha = 0;
								tn.setOpacity(128);
							}
						} else {
							tn.setOpacity(255);
						}
						visibleCount++;
					}
				}
			}
			// Stopping and clearing the field lets bindView start a fresh timer when an overlay is
			// shown again.
			if (visibleCount > 0) {
				this.adapter.refreshTimer.postDelayed(200);
			} else {
				this.adapter.refreshTimer.cancel();
				this.adapter.refreshTimer = null;
			}
		}
	}

}
