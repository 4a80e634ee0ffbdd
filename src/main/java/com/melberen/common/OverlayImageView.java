/*
 * An ImageView that can draw one extra drawable, taken from its styled attributes, on top of its
 * image at an adjustable opacity. The overlay is drawn only while both the shown and enabled flags
 * are set; show and hide always set the two together. Each real change to the flags or the opacity
 * repaints only the overlay's bounds.
 */
package com.melberen.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melberen.viditcam.StyleIds;

public class OverlayImageView extends ImageView {
	private Drawable overlay;
	private boolean overlayShown;
	private boolean overlayEnabled;
	private int opacity;
	private Rect bounds = new Rect();
	public int alpha;
	
	/**
	 * constructor
	 * @param context the context
	 */
	public OverlayImageView(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	/**
	 * constructor
	 * @param context the context
	 * @param attrs attributes set
	 */
	public OverlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	/**
	 * constructor
	 * @param context the context
	 * @param attrs attributes set
	 * @param defStyle style
	 */
	public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.styleOverlayImageView);
		
		// Attribute indices: 0 is the drawable, 1 the opacity (default 255, fully opaque), 2 shown
		// and 3 enabled, the last two defaulting to false.
		overlay = a.getDrawable(0);
		overlayShown = a.getBoolean(2, false);
		overlayEnabled = a.getBoolean(3, false);
		opacity = a.getInteger(1, 255);
		// The overlay sits at the top-left at its intrinsic size. The same rect limits every
		// repaint, and it stays empty when there is no overlay.
		if (overlay != null) {
			bounds.left = 0;
			bounds.top = 0;
			bounds.right = overlay.getIntrinsicWidth();
			bounds.bottom = overlay.getIntrinsicHeight();
			overlay.setBounds(bounds);
		}
		// recycle releases the TypedArray, so every value must be read before this call.
		a.recycle();
	}
	
	private void setOverlayState(boolean shown, boolean enabled) {
		// The view repaints only on a real change, so repeated show or hide calls are free.
		if (this.overlayShown != shown || this.overlayEnabled != enabled) {
			this.overlayShown = shown;
			this.overlayEnabled = enabled;
			invalidate(bounds);
		}
	}
	
	public final int getOpacity() {
		return opacity;
	}
	
	public final void setOpacity(int opacity) {
		if (this.opacity != opacity) {
			this.opacity = opacity;
			invalidate(bounds);
		}
	}
	public final void show() {
		setOverlayState(true, true);
	}
	
	public final void hide() {
		setOverlayState(false, false);
	}
	
	/**
	 * is overlay shown
	 * @return true if shown
	 */
	public final boolean isOverlayShown() {
		return overlayShown;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (overlayShown && overlayEnabled && overlay != null) {
			// Alpha is applied at each draw because setOpacity only stores the value.
			overlay.setAlpha(opacity);
			overlay.draw(canvas);
		}
	}
	
}
