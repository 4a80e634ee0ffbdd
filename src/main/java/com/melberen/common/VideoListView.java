/*
 * A ListView that calls an optional callback on every draw pass, before the list draws itself.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class VideoListView extends ListView {
	private EventCallback listener;

	public VideoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoListView(Context context) {
		super(context);
	}
	
	public final void setListener(EventCallback l) {
		listener = l;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The callback runs once for each frame the list draws; with no listener set, drawing goes
		// on unchanged.
		if (listener != null) {
			listener.onEvent();
		}
		super.onDraw(canvas);
	}
}
