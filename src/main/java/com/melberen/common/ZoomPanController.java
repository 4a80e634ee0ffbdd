/*
 * Renders a bitmap into a view with pinch zoom, double-tap zoom, scrolling and fling, plus a
 * thumbnail overlay marking the visible part. The host forwards touch events to handleTouch and
 * gesture callbacks to scrollBy, fling, onTap and toggleZoom, which change zoom, offsetX and
 * offsetY or the fling and flag needsLayout. draw then calls computeDisplayRect, which fits the
 * bitmap into the view, advances any zoom animation or fling, scales by zoom, adds the offsets and
 * clamps against the padding. draw keeps requesting frames through the abstract invalidate methods
 * while an animation, fling, pinch or overlay fade runs.
 */
package com.melberen.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public abstract class ZoomPanController {
	private final View view;

	// Scroller
	private Scroller scroller;

	// pinch state
	private PinchState pinchState;

	// animation
	private ZoomAnimation zoomAnimation;

	// Overlay (thumbnail)
	private int overlayState;	// 0 - hidden, 1 - shown, 2 - shown before fading, 3 - fading out
	/**
	 * Uptime at which the current overlay phase 2 or 3 began.
	 */
	private long overlayStartTime;
	private Paint borderPaint;
	private Paint paint = new Paint();
	/**
	 * The thumbnail is fitted into the view size divided by this, so 3 gives a thumbnail about a
	 * third of the view.
	 */
	private int sampleSize = 3;
	private Rect clipRect = new Rect();
	private Rect displayRect = new Rect();
	private Rect thumbRect = new Rect();
	private Rect tempRect = new Rect();

	// viewport
	private int backgroundColor;
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	private int bitmapWidth, bitmapHeight;
	private int viewWidth, viewHeight;

	// display
	private double zoom = 1.0;
	/**
	 * Screen position of the fitted image's origin after scaling by zoom; computeDisplayRect
	 * clamps it so the image stays against the padded area.
	 */
	private int offsetX, offsetY;
	/**
	 * Fixed zoom for toggleZoom when positive; -1 makes startZoomAnimation derive one from the
	 * aspect ratios.
	 */
	private double targetZoom = -1;
	private Rect drawableBounds = new Rect();
	private boolean clipEnabled;
	private int clipAlpha;
	/**
	 * Set whenever zoom, offsets, padding or sizes change, so the next draw recomputes
	 * displayRect; draw keeps it set while an animation or fling is still moving.
	 */
	private boolean needsLayout;

	/**
	 * Host callbacks for a full or partial redraw; draw relies on them to produce each animation
	 * frame.
	 */
	public abstract void invalidate();
	public abstract void invalidateRect(int l, int t, int r, int b);

	public ZoomPanController(View view) {
		this.view = view;
		setBackgroundColor(0);
		paint.setFilterBitmap(true);
	}

	public final void setBackgroundColor(int color) {
		backgroundColor = color;
		paint.setColor(backgroundColor);
	}

	public final void reset() {
		cancelAnimations();
	}

	/**
	 * Sets top and bottom padding and a fixed toggle zoom; the side padding is reset to 0.
	 */
	public final void zoom(int top, int bottom, double targetZoom) {
		paddingLeft = 0;
		paddingTop = top;
		paddingRight = 0;
		paddingBottom = bottom;
		this.targetZoom = targetZoom;
		needsLayout = true;
		invalidate();
	}

	public final void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public final Rect getDisplayRect() {
		return displayRect;
	}

	/**
	 * While enabled, clipRect replaces displayRect in draw and alpha becomes the margin fill
	 * alpha; the previous clip rect is kept when disabled.
	 */
	public final void setClip(boolean enabled, Rect clip, int alpha) {
		clipEnabled = enabled;
		clipAlpha = alpha;
		if (clipEnabled) {
			clipRect.set(clip);
		}
	}

	private long lastTapTime = -1;
	// the event handleTouch is passing to the gesture detector, for toggleZoom
	private MotionEvent currentEvent;

	public final boolean isZoomed() {
		return zoom > 1.0;
	}

	/**
	 * Called on each down: the second down within 400 ms toggles the zoom around that point.
	 * Returns true when it did.
	 */
	public final boolean toggleZoom() {
		if (!isDoubleTap()) {
			return false;
		}
		startZoomAnimation(currentEvent);
		return true;
	}

	/**
	 * A tap on the zoomed picture stops its fling.
	 */
	public final void onTap(MotionEvent e) {
		scroller = null;
	}

	public final boolean isDoubleTap() {
		long now = SystemClock.uptimeMillis();
		// A down counts as a second tap only within 400 ms of the first; either outcome resets the
		// timer, so a third tap starts a new pair.
		if ((lastTapTime < 0) || (now >= lastTapTime + 400)) {
			lastTapTime = now;
			return false;
		}

		lastTapTime = -1;
		return true;
	}

	public static void fitInside(int width, int height, int w, int h, Rect result) {
		int l, t;
		// Compares aspect ratios by cross-multiplying. For content 200x100 in a 300x300 box,
		// 300*100 < 300*200, so the width fills, the height becomes 300*100/200 = 150 and the top
		// becomes 75, giving 0,75,300,225.
		if (w * height >= h * width) {
			int fitWidth = (int) (h * (double) width / height + 0.5);
			l = (w - fitWidth) / 2;
			w = fitWidth;
			t = 0;
		} else {
			int fitHeight = (int) (w * (double) height / width + 0.5);
			t = (h - fitHeight) / 2;
			h = fitHeight;
			l = 0;
		}

		result.left = l;
		result.right = result.left + w;
		result.top = t;
		result.bottom = result.top + h;
	}

	private void drawThumbnail(Canvas canvas, Bitmap bitmap, int alpha) {
		int width = view.getWidth();
		int height = view.getHeight();

		fitInside(bitmap.getWidth(), bitmap.getHeight(), width / sampleSize, height / sampleSize, thumbRect);

		// Moves the thumbnail to the right edge inside paddingRight and to the top inside
		// paddingTop while keeping its size, then shifts it 32 px left and 32 dp down.
		thumbRect.left += width - thumbRect.right - paddingRight;
		thumbRect.right = width - paddingRight;
		thumbRect.bottom -= thumbRect.top;
		thumbRect.bottom += paddingTop;
		thumbRect.top = paddingTop;
		int yTittleMargin = (int) (32 * DisplayUtils.getDensity(view.getContext()));
		thumbRect.offset(-32, yTittleMargin);

		int backupAlpha = paint.getAlpha();
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, null, thumbRect, paint);
		paint.setAlpha(backupAlpha);

		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(1);
		}

		int backupBorderAlpha = borderPaint.getAlpha();
		borderPaint.setAlpha(alpha);
		tempRect.set(thumbRect);
		canvas.drawRect(tempRect, borderPaint);

		tempRect.set(thumbRect);
		// One thumbnail pixel spans zoom times sampleSize view pixels, so the view edges relative
		// to displayRect are divided by this to outline the visible area, clamped to the
		// thumbnail's border.
		double zoom = this.zoom * sampleSize;

		int left = (int) (tempRect.left + (0 - displayRect.left) / zoom);
		if (left < tempRect.left) {
			left = tempRect.left;
		}
		int right = (int) (tempRect.left + (width - displayRect.left) / zoom + 0.5);
		if (right > tempRect.right) {
			right = tempRect.right;
		}
		int top = (int) (tempRect.top + (0 - displayRect.top) / zoom);
		if (top < tempRect.top) {
			top = tempRect.top;
		}
		int bottom = (int) (tempRect.top + (height - displayRect.top) / zoom + 0.5);
		if (bottom > tempRect.bottom) {
			bottom = tempRect.bottom;
		}
		tempRect.set(left, top, right, bottom);
		canvas.drawRect(tempRect, borderPaint);

		borderPaint.setAlpha(backupBorderAlpha);
	}

	public final void layoutFor(int width, int height, Rect result) {
		computeDisplayRect(width, height, result);
		needsLayout = true;
	}

	/**
	 * Returns true while a timed zoom animation or fling is still moving, so draw keeps
	 * needsLayout set. It writes zoom and offsets back even when called only to measure.
	 */
	private boolean computeDisplayRect(int width, int height, Rect result) {
		int viewWidth, viewHeight;
		viewWidth = view.getWidth();
		viewHeight = view.getHeight();
		boolean changed = false;

		fitInside(width, height, viewWidth, viewHeight, result);

		if (zoomAnimation != null) {
			// The measuring pass from startZoomAnimation: jump to endZoom while keeping the focus
			// point still on screen. For example, focus 100 with zoom going from 1 to 2 at offset
			// 0 gives offset -100, since 100*2-100 = 100.
			if (zoomAnimation.followingFocus) {
				zoom = zoomAnimation.endZoom;
				offsetX = zoomAnimation.startOffsetX + (int) (zoomAnimation.focusX * (zoomAnimation.startZoom - zoom));
				offsetY = zoomAnimation.startOffsetY + (int) (zoomAnimation.focusY * (zoomAnimation.startZoom - zoom));
			} else {
				int duration = (int) (SystemClock.uptimeMillis() - zoomAnimation.startTime);
				final int ZOOMING_TIME = 250;
				// After 250 ms the end values are applied, the animation is dropped and the
				// overlay fade starts; before that, zoom and offsets move linearly, so 125 ms from
				// zoom 1 to 2 gives 1.5.
				if (duration >= ZOOMING_TIME) {
					zoom = zoomAnimation.endZoom;
					offsetX = zoomAnimation.endOffsetX;
					offsetY = zoomAnimation.endOffsetY;
					zoomAnimation = null;
					startOverlayFade();
				} else {
					zoom = zoomAnimation.startZoom + duration * (zoomAnimation.endZoom - zoomAnimation.startZoom) / ZOOMING_TIME;
					offsetX = zoomAnimation.startOffsetX + duration * (zoomAnimation.endOffsetX - zoomAnimation.startOffsetX) / ZOOMING_TIME;
					offsetY = zoomAnimation.startOffsetY + duration * (zoomAnimation.endOffsetY - zoomAnimation.startOffsetY) / ZOOMING_TIME;
					changed = true;
				}
			}
		}

		// update the position when scrolling
		if (scroller != null) {
			// While the fling runs, its position replaces the offsets; once it finishes, the
			// scroller is dropped and the overlay starts fading.
			if (scroller.computeScrollOffset()) {
				offsetX = scroller.getCurrX();
				offsetY = scroller.getCurrY();
				changed = true;
			} else {
				scroller = null;
				startOverlayFade();
			}
		}

		// apply the zoom factor
		result.left   = (int) (result.left   * zoom) + offsetX;
		result.right  = (int) (result.right  * zoom) + offsetX;
		result.top    = (int) (result.top    * zoom) + offsetY;
		result.bottom = (int) (result.bottom * zoom) + offsetY;

		int dx = 0;
		final int paddingX = paddingLeft + paddingRight;
		// An image that fits the padded width is centered; otherwise any gap at the left or right
		// padding is closed. For a 1000 px view with no padding and a 2000 px image at left 100,
		// dx is -100. The shift goes into offsetX so that it persists.
		if (result.width() <= viewWidth - paddingX) {
			dx = paddingLeft + (viewWidth - paddingX - result.width()) / 2 - result.left;
		} else if (result.left > paddingLeft) {
			dx = paddingLeft - result.left;
		} else if (result.right + paddingRight < viewWidth) {
			dx = viewWidth - (result.right + paddingRight);
		}

		result.left += dx;
		result.right += dx;
		offsetX += dx;

		int dy = 0;
		final int paddingY = paddingTop + paddingBottom;
		// Same rule vertically, against the top and bottom padding.
		if (result.height() <= viewHeight - paddingY) {
			dy = paddingTop + (viewHeight - paddingY - result.height()) / 2 - result.top;
		} else if (result.top > paddingTop) {
			dy = paddingTop - result.top;
		} else if (result.bottom + paddingBottom < viewHeight) {
			dy = viewHeight - (result.bottom + paddingBottom);
		}

		result.top += dy;
		result.bottom += dy;
		offsetY += dy;

		return changed;
	}

	public final void draw(Canvas canvas, Bitmap bitmap, Drawable[] drawables) {
		if (bitmap == null) {
			if (canvas != null) {
				canvas.drawColor(backgroundColor);
			}
			return;
		}

		// A change in the bitmap or view size forces a layout on this frame.
		if ((bitmapWidth != bitmap.getWidth()) || (bitmapHeight != bitmap.getHeight())) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			needsLayout = true;
		}

		if ((viewWidth != view.getWidth()) || (viewHeight != view.getHeight())) {
			viewWidth = view.getWidth();
			viewHeight = view.getHeight();
			needsLayout = true;
		}

		if (needsLayout) {
			// Stays set while computeDisplayRect reports motion, so each frame advances the
			// animation.
			needsLayout = computeDisplayRect(bitmap.getWidth(), bitmap.getHeight(), displayRect);
		}

		// This local shadows the field; while clipping is enabled, clipRect places the fills, the
		// bitmap and the drawables.
		final Rect displayRect = clipEnabled ? clipRect : this.displayRect;

		int oldColor = paint.getColor();
		if (clipEnabled) {
			// Replaces the background color's alpha byte with clipAlpha, so 128 gives
			// half-transparent margins.
			paint.setColor((clipAlpha << 24) | (0xffffff & oldColor));
		}

		// fill margin areas
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Fills four bands around the image: full-width bands above and below, and left and right
		// strips between them.
		if (displayRect.top > 0) {
			tempRect.set(0, 0, width, displayRect.top);
			canvas.drawRect(tempRect, paint);
		}
		if (displayRect.left > 0) {
			tempRect.set(0, displayRect.top, displayRect.left, displayRect.bottom);
			canvas.drawRect(tempRect, paint);
		}
		if (displayRect.right < width) {
			tempRect.set(displayRect.right, displayRect.top, width, displayRect.bottom);
			canvas.drawRect(tempRect, paint);
		}
		if (displayRect.bottom < height) {
			tempRect.set(0, displayRect.bottom, width, height);
			canvas.drawRect(tempRect, paint);
		}

		if (clipEnabled) {
			paint.setColor(oldColor);
		}
		canvas.drawBitmap(bitmap, null, displayRect, paint);

		// Phase 2 keeps the overlay opaque for 200 ms, then phase 3 fades it out over 300 ms; 150
		// ms into the fade, alpha is 255 - 150*255/300 = 128.
		if (overlayState == 1) {
			drawThumbnail(canvas, bitmap, 255);
		} else if (overlayState == 2) {
			drawThumbnail(canvas, bitmap, 255);
			long now = SystemClock.uptimeMillis();
			long duration = now - overlayStartTime;
			final int waitTime = 200;
			if (duration >= waitTime) {
				overlayState = 3;
				overlayStartTime = now;
			}
		} else if (overlayState == 3) {
			int duration = (int) (SystemClock.uptimeMillis() - overlayStartTime);
			final int fadeTime = 300;
			if (duration >= fadeTime) {
				overlayState = 0;
			} else {
				drawThumbnail(canvas, bitmap, 255 - duration * 255 / fadeTime);
			}
		}

		// draw the drawables in a row at the top right of the image
		if (drawables != null) {
			int rowWidth = 0;
			int rowHeight = 0;
			int count = 0;

			for (int i = 0; i < drawables.length; i++) {
				Drawable drawable = drawables[i];
				if (drawable != null) {
					rowWidth += drawable.getIntrinsicWidth();
					rowHeight = Math.max(rowHeight, drawable.getIntrinsicHeight());
					count++;
				}
			}

			if (count != 0) {
				// Right-aligns the row at the image's top edge, then clamps it into the view.
				int x = displayRect.right - rowWidth;
				int y = displayRect.top;

				if (x < 0) {
					x = 0;
				} else if (x + rowWidth > view.getWidth()) {
					x = view.getWidth() - rowWidth;
				}

				if (y < 0) {
					y = 0;
				} else if (y + rowHeight > view.getHeight()) {
					y = view.getHeight() - rowHeight;
				}

				for (int i = 0; i < drawables.length; i++) {
					Drawable drawable = drawables[i];
					if (drawable != null) {
						int cx = drawable.getIntrinsicWidth();
						drawableBounds.set(x, y, x + cx, y + drawable.getIntrinsicHeight());
						drawable.setBounds(drawableBounds);
						drawable.draw(canvas);

						x += cx;
					}
				}
			}
		}

		// While the overlay waits or fades, only its area is redrawn, grown by 2 px for the
		// border; otherwise a full redraw is requested only while a zoom animation, fling or pinch
		// is active.
		if (overlayState == 2 || overlayState == 3) {
			invalidateRect(
					thumbRect.left - 2,
					thumbRect.top - 2,
					thumbRect.right + 2,
					thumbRect.bottom + 2);
		} else if ((zoomAnimation != null) || (scroller != null) || (pinchState != null)) {
			invalidate();
		}
	}

	private void startOverlayFade() {
		// Enters the 200 ms wait before the fade; draw advances it from there.
		overlayStartTime = SystemClock.uptimeMillis();
		overlayState = 2;
		invalidate();
	}

	public final void startZoomAnimation(MotionEvent e) {
		// Returns early only when draw has recorded no bitmap size, that is, when both are zero.
		if ((bitmapWidth | bitmapHeight) == 0) {
			return;
		}

		int width = view.getWidth() - paddingLeft - paddingRight;
		int height = view.getHeight() - paddingTop - paddingBottom;
		if ((width <= 0) || (height <= 0)) {
			return;
		}

		double endZoom;
		if (targetZoom > 0) {
			endZoom = targetZoom;
		} else {
			// The default zoom is the ratio of the two aspect products, at least 1, so the image
			// fills the padded area on its short side. For an area of 1000x500 and a bitmap of
			// 1000x1000, n is 1000000 and m is 500000, giving 2.
			int n = width * bitmapHeight;
			int m = height * bitmapWidth;
			endZoom = (n >= m) ? ((double) n / m) : ((double) m / n);
		}

		// Already at the target zoom, so this tap zooms back out to 1.
		if (zoom == endZoom) {
			endZoom = 1.0;
		}

		if (zoomAnimation == null) {
			zoomAnimation = new ZoomAnimation();
		}

		zoomAnimation.startTime = SystemClock.uptimeMillis();
		zoomAnimation.startOffsetX = offsetX;
		zoomAnimation.startOffsetY = offsetY;
		zoomAnimation.startZoom = zoom;
		zoomAnimation.endZoom = endZoom;

		// The tapped point in unzoomed image coordinates, held still on screen during the zoom.
		zoomAnimation.focusX = (int) ((e.getX() - offsetX) / zoom);
		zoomAnimation.focusY = (int) ((e.getY() - offsetY) / zoom);

		// Runs one layout pass at endZoom to get the clamped end offsets, then restores the
		// current zoom and offsets so the animation starts from them.
		double backupZoom = zoom;
		int backupOffsetX = offsetX;
		int backupOffsetY = offsetY;

		zoomAnimation.followingFocus = true;
		computeDisplayRect(bitmapWidth, bitmapHeight, displayRect);
		zoomAnimation.followingFocus = false;
		zoomAnimation.endOffsetX = offsetX;
		zoomAnimation.endOffsetY = offsetY;

		zoom = backupZoom;
		offsetX = backupOffsetX;
		offsetY = backupOffsetY;

		needsLayout = true;
		overlayState = 1;
		needsLayout = true;
		invalidate();
	}

	public final boolean handleTouch(MotionEvent event, boolean handled, GestureDetector gestureDetector) {
		int action = event.getAction();
		currentEvent = event;

		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
			// PINCH
			float dx = event.getX(0) - event.getX(1);
			float dy = event.getY(0) - event.getY(1);
			float d = (float) Math.sqrt(dx * dx + dy * dy);
			// The first two-finger move records the start distance, the zoom and the midpoint in
			// image coordinates. Later moves scale zoom by the distance ratio, clamped to 1..8,
			// and set the offsets to keep that point still; a doubled distance from zoom 1.5 gives
			// 3.
			if (pinchState == null) {
				pinchState = new PinchState();
				pinchState.startDistance = d;
				pinchState.startZoom = zoom;
				pinchState.startZoom = zoom;
				float x = 0.5f * (event.getX(0) + event.getX(1));
				float y = 0.5f * (event.getY(0) + event.getY(1));
				pinchState.focusX = (int) ((x - offsetX) / zoom);
				pinchState.focusY = (int) ((y - offsetY) / zoom);
				pinchState.startOffsetX = offsetX;
				pinchState.startOffsetY = offsetY;
			} else {
				zoom = (d / pinchState.startDistance) * pinchState.startZoom;
				if (zoom < 1.0) {
					zoom = 1.0;
				} else if (zoom > 8.0) {
					zoom = 8.0;
				}
				offsetX = pinchState.startOffsetX + (int) (pinchState.focusX * (pinchState.startZoom - zoom));
				offsetY = pinchState.startOffsetY + (int) (pinchState.focusY * (pinchState.startZoom - zoom));
				overlayState = 1;
				needsLayout = true;
				invalidate();
			}
			handled = true;
		}

		if (gestureDetector.onTouchEvent(event)) {
			handled = true;
		}

		// A new touch shows the overlay when zoomed and drops any leftover pinch.
		if (action == MotionEvent.ACTION_DOWN) {
			if (zoom > 1.0) {
				overlayState = 1;
				invalidate();
			}
			pinchState = null;
			invalidate();
		}

		// A lifted finger ends the pinch, so two fingers again start a new one.
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			pinchState = null;
		}

		if (action == MotionEvent.ACTION_UP) {
			// On lift the overlay fades now, unless a running fling or zoom animation will start
			// the fade when it ends.
			if (scroller == null && zoomAnimation == null) {
				if (overlayState == 1) {
					startOverlayFade();
				}
			}
			pinchState = null;
		}

		return handled;
	}

	public final void scrollBy(float dx, float dy) {
		// Offsets move opposite to the scroll distance; computeDisplayRect clamps them on the next
		// draw.
		offsetX -= (int) dx;
		offsetY -= (int) dy;
		needsLayout = true;
		invalidate();
	}

	public final void fling(float velocityX, float velocityY) {
		if (zoom > 1.0) {
			if (scroller == null) {
				scroller = new Scroller(view.getContext());
			}
			// The fling range runs from the view size times (1 - zoom) up to the leading padding,
			// so a width of 1000 at zoom 2 allows offsetX from -1000 to paddingLeft.
			int minX = (int) (view.getWidth() * (1.0 - zoom));
			int minY = (int) (view.getHeight() * (1.0 - zoom));
			scroller.fling(offsetX, offsetY, (int) velocityX, (int) velocityY,
					minX, paddingLeft,
					minY, paddingTop);
			needsLayout = true;
			invalidate();
		}
	}

	public final void cancelAnimations() {
		// Drops the zoom animation, fling and pinch without changing zoom or offsets, so the
		// picture stays where it is.
		if (zoomAnimation != null) {
			zoomAnimation = null;
		}
		scroller = null;
		pinchState = null;
	}

	public final void recomputeDisplayRect() {
		// Uses the bitmap size recorded by the last draw.
		computeDisplayRect(bitmapWidth, bitmapHeight, displayRect);
	}

}
