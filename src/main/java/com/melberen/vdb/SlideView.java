/*
 * Draws a horizontal strip of fixed-size item thumbnails, with a center marker line, an optional
 * selection band and an optional centered icon. The scroll position lives in currentPage as a
 * strip coordinate, clamped by setCurrentPage to 0..pageCount-1, and pageOf turns it into an item
 * index by dividing by pageStride. onDown, onScroll and onFling take drag and fling input, and
 * animateTo starts timed scrolls. Scroller objects are advanced by stepScroll every 10 ms through
 * scrollRunner until they finish. A PageRenderer listener supplies bitmaps, draws per-item
 * overlays, and is told of position, scroll and selection changes.
 */
package com.melberen.vdb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.melberen.common.DelayedAction;
import com.melberen.common.DisplayUtils;

public class SlideView extends View {

	/**
	 * The darker green drawn one pixel either side of the bright center line.
	 */
	final static int LINE_COLOR = Color.rgb(0, 0x88, 0x22);

	Scroller flingScroller;
	/**
	 * Linear scroller used only by animateTo; flingScroller uses the default interpolator.
	 */
	private Scroller scroller;

	/**
	 * The scroller that stepScroll advances, or null when none is running; dispatchTouchEvent
	 * compares it to flingScroller.
	 */
	Scroller activeScroller;

	private Paint selectionPaint;

	private int selectionFillColor = 0x4000FF40;
	private int selectionStrokeColor = 0xFF00FF40;

	private boolean selectionMode;

	private int selectionStart;
	/**
	 * A signed extent from selectionStart; the Left/Right/Length getters normalise it, e.g. start
	 * 300 and delta -120 give left 180, right 300 and length 120.
	 */
	private int selectionDelta;

	private Drawable icon;
	private RectF iconRect = new RectF();

	/**
	 * Item width plus side padding; the gap is not part of the stride.
	 */
	private int pageStride;
	private int totalHeight;

	/**
	 * Created lazily by postScrollTask, so stopScrolling checks it for null.
	 */
	DelayedAction scrollRunner;

	/**
	 * Width of an item in pixels.
	 */
	private int itemWidth;

	/**
	 * Height of an item in pixels.
	 */
	private int itemHeight;

	private int gap;

	private int leftPad = 0;
	private int rightPad = 0;
	private int topPad = 4;
	private int bottomPad = 4;

	/**
	 * Exclusive upper bound of currentPage and the upper limit of a fling.
	 */
	int pageCount = 1;

	/**
	 * A strip position in the same units as drag distance and pageStride, not an item index.
	 */
	int currentPage = 0;

	boolean loop;

	/**
	 * Set by animateTo, read through getTargetIndex and cleared to 0 by stopScrolling.
	 */
	private int targetIndex;

	private GestureDetector gestureDetector;

	PageRenderer listener;

	private Rect dirtyRect = new Rect();

	private Paint linePaint = new Paint();

	private final SlideLayout layout = new SlideLayout();

	public SlideView(Context context)
	{
		super(context);
		initLayout();
	}

	public SlideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLayout();
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initLayout();
	}

	/**
	 * Converts dp to pixels rounding to nearest, e.g. density 1.33 and 54 gives 71.82 + 0.5,
	 * truncated to 72.
	 */
	private static int scale(float density, int size)
	{
		return (int) (density * size + 0.5f);
	}

	/**
	 * Scrolls linearly by dx from the current position over duration ms and keeps the screen on
	 * until stopScrolling turns it off; postScrollTask then drives stepScroll.
	 */
	private void animateTo(int dx, int duration, int target)
	{
		scroller.startScroll(currentPage, 0, dx, 0, duration);
		activeScroller = scroller;
		targetIndex = target;
		showScrollBars();
		notifyScrollStart();

		setKeepScreenOnState(true);

		postScrollTask();
	}

	/**
	 * Change the keep screen on state.
	 */
	private void setKeepScreenOnState(boolean keepScreenOnState)
	{
		if (getKeepScreenOn() != keepScreenOnState)
		{
			setKeepScreenOn(keepScreenOnState);
		}
	}

	/**
	 * The velocity is negated, so a leftward swipe raises the position; the scroller bounds it to
	 * 0..pageCount. Unlike animateTo, a fling does not touch keep-screen-on.
	 */
	final boolean onFling(float velocityX)
	{
		flingScroller.fling(currentPage, 0, (int) -velocityX, 0, 0, pageCount, 0, 0);
		activeScroller = flingScroller;
		notifyScrollStart();
		postScrollTask();
		return true;
	}

	/**
	 * A touch-down halts any running scroll and keeps the bars shown until they are faded later.
	 */
	final boolean onDown()
	{
		stopScrolling();
		showScrollBars();
		return true;
	}

	final boolean onScroll(float distanceX)
	{
		notifyScrollStart();
		// setCurrentPage clamps the new position and, since the change is user-initiated, passes
		// it to the listener's prefetch.
		setCurrentPage(currentPage + (int) distanceX, true);
		showScrollBars();
		return true;
	}

	/**
	 * Advances the active scroller by one step and reposts itself until it has finished.
	 */
	final void stepScroll()
	{
		// computeScrollOffset returns false once the scroller is done, so a finished or absent
		// scroller ends the loop without reposting.
		if (activeScroller != null && !activeScroller.isFinished()
				&& activeScroller.computeScrollOffset())
		{
			setCurrentPage(activeScroller.getCurrX(), true);
			invalidate();
			// The last position is applied before scrolling stops, and the bars fade after a 500
			// ms delay.
			if (activeScroller.isFinished())
			{
				stopScrolling();
				hideScrollBarsLater();
			}
			else
			{
				scrollRunner.postDelayed(10);
			}
		}
	}

	static boolean onSingleTapUp()
	{
		return true;
	}

	/**
	 * Every constructor calls this. At density 2 it gives 192x108 items, a 32 px gap and a stride
	 * of 192; padding is not scaled, so totalHeight is 116 and layout.height is 148.
	 */
	private void initLayout()
	{
		float density = DisplayUtils.getDensity(getContext());

		itemWidth = scale(density, 96);
		itemHeight = scale(density, 54);
		gap = scale(density, 16);

		pageStride = leftPad + itemWidth + rightPad;
		totalHeight = topPad + itemHeight + bottomPad;

		flingScroller = new Scroller(getContext());
		scroller = new Scroller(getContext(), new LinearInterpolator());
		// Create a gesture detector for flinging and scrolling.
		gestureDetector = new GestureDetector(getContext(),
				new SlideGestureListener(this));

		layout.itemStride = pageStride;
		layout.height = totalHeight + gap;
		layout.left = leftPad;
		layout.top = topPad;
		layout.itemWidth = itemWidth;
		layout.itemHeight = itemHeight;
		// Puts the scrollbar at the bottom of the full height, gap included.
		layout.scrollbarTop = layout.height - getHorizontalScrollbarHeight();
		layout.gap = gap;
	}

	/**
	 * Reuses one SlideViewAnimListener across scrolls and posts it again, 10 ms later, on each
	 * call.
	 */
	final void postScrollTask()
	{
		if (scrollRunner == null)
		{
			scrollRunner = new SlideViewAnimListener(this);
		}
		scrollRunner.postDelayed(10);
	}

	/**
	 * Posted on every draw.
	 */
	private final Runnable redrawTask = new PendingRefreshTask(this);

	private final void notifyPageChanged()
	{
		if (listener != null)
		{
			listener.prefetch(currentPage);
		}
	}

	/**
	 * Any selection change clears the icon and calls the listener's release.
	 */
	private final void notifySelectionChanged()
	{
		setIcon(0);
		if (listener != null)
		{
			listener.release();
		}
	}

	final void showScrollBars()
	{
		awakenScrollBars(Integer.MAX_VALUE, true);
	}

	final void hideScrollBarsLater()
	{
		awakenScrollBars(500, false);
	}

	/**
	 * Called at the start of every drag, fling and animation.
	 */
	final void notifyScrollStart()
	{
		if (listener != null)
		{
			listener.invalidate();
		}
	}

	public final SlideLayout getLayout()
	{
		return layout;
	}

	/**
	 * Clamps the position when the range shrinks, and still notifies prefetch and redraws when the
	 * count is unchanged.
	 */
	public final void setPageCount(int pageCount)
	{
		if (pageCount != this.pageCount)
		{
			this.pageCount = pageCount;
			// already the last page?
			if (currentPage >= pageCount)
			{
				// Passes false so setCurrentPage skips prefetch; the unconditional
				// notifyPageChanged below sends it.
				setCurrentPage(pageCount - 1, false);
			}
		}
		notifyPageChanged();
		invalidate();
	}

	/**
	 * Scrolls toward the end position pageCount with the duration scaled by the share still to go,
	 * e.g. 1000 ms, pageCount 400 and position 100 give dx 300 and 750 ms; the long cast keeps the
	 * product within range.
	 */
	public final void smoothScrollByRatio(int duration, int target)
	{
		int dx = pageCount - currentPage;
		int scrollTime = (int) ((long) duration * dx / pageCount);
		animateTo(dx, scrollTime, target);
	}

	/**
	 * The position is set without prefetch notification before scrolling stops and the icon is
	 * cleared.
	 */
	public final void reset(int pageCount, boolean loop)
	{
		this.selectionMode = false;
		this.loop = loop;
		this.pageCount = pageCount;
		setCurrentPage(0, false);
		stopScrolling();
		setIcon(0);
		invalidate();
	}

	public final void setListener(PageRenderer listener)
	{
		this.listener = listener;
	}

	public final int getItemWidth()
	{
		return itemWidth;
	}

	/**
	 * Clamps against the pageCount argument, not the field.
	 */
	public final int getCurrentPageClamped(int pageCount)
	{
		int page = pageOf(currentPage);
		if (page < 0)
		{
			page = 0;
		}
		else if (page >= pageCount)
		{
			page = pageCount - 1;
		}
		return page;
	}

	/**
	 * A delta of -pageCount carries any in-range position back toward 0.
	 */
	public final void smoothScrollFraction(int duration, int target)
	{
		int scrollTime = (int) ((long) duration * pageCount / pageCount);
		animateTo(-pageCount, scrollTime, target);
	}

	/**
	 * Returns early when the clamped value is unchanged. Otherwise it updates the selection extent
	 * while selecting, redraws, and notifies prefetch only for user-initiated moves.
	 */
	public final void setCurrentPage(int page, boolean isUserInitiated)
	{
		if (page < 0)
		{
			page = 0;
		}
		else if (page >= pageCount)
		{
			page = pageCount - 1;
		}

		if (page != currentPage)
		{
			currentPage = page;

			if (selectionMode)
			{
				// The anchor stays fixed while the delta follows the position, so scrolling grows
				// or shrinks the band.
				selectionDelta = currentPage - selectionStart;
			}

			invalidate();

			if (isUserInitiated)
			{
				notifyPageChanged();
			}

			if (selectionMode)
			{
				notifySelectionChanged();
			}
		}
	}

	public final int getItemHeight()
	{
		return itemHeight;
	}

	/**
	 * E.g. position 500, stride 100 and page 3 give 200.
	 */
	public final int getOffsetFromPage(int page)
	{
		return currentPage - pageStride * page;
	}

	@Override
	protected int computeHorizontalScrollExtent()
	{
		return getWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset()
	{
		return currentPage;
	}

	/**
	 * The range is pageCount plus one view width, with the width as thumb extent and the position
	 * as offset.
	 */
	@Override
	protected int computeHorizontalScrollRange()
	{
		return pageCount + getWidth();
	}

	public final int getPageCount()
	{
		return pageCount;
	}

	/**
	 * Floor division: negative offsets are shifted so they round down, e.g. with stride 100, -1
	 * gives -1 where plain division gives 0, and 150 gives 1.
	 */
	public final int pageOf(int offset)
	{
		return (offset < 0 ? offset - (pageStride - 1) : offset) / pageStride;
	}

	/**
	 * Runs normal dispatch and the gesture detector on every event. On finger-up it clears a
	 * finished scroller and fades the bars unless flingScroller is active.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean res = super.dispatchTouchEvent(event);
		res |= gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (activeScroller != null && activeScroller.isFinished())
			{
				stopScrolling();
			}
			if (activeScroller != flingScroller)
			{
				hideScrollBarsLater();
			}
		}
		return res;
	}

	public final int getCurrentOffset()
	{
		return currentPage;
	}

	public final void setSelectionAnchor(int offset)
	{
		if (selectionMode && selectionDelta == 0)
		{
			selectionStart = offset;
			notifySelectionChanged();
		}
	}

	/**
	 * currentPage is the strip position under the center line, so subtracting half the width gives
	 * the item at the view's left edge.
	 */
	public final int getCenterPage()
	{
		return pageOf(currentPage - getWidth() / 2);
	}

	public final void setIcon(int resId)
	{
		if (resId == 0)
		{
			if (icon != null)
			{
				invalidate();
			}
			icon = null;
		}
		else
		{
			icon = getContext().getResources().getDrawable(resId);
			invalidate();
		}
	}

	/**
	 * Takes the item under the right edge, e.g. width 401, position 500 and stride 100 give
	 * pageOf(700) = 7.
	 */
	public final int getLastVisiblePage()
	{
		return pageOf(currentPage + (getWidth() + 1) / 2 - 1);
	}

	public final void invalidatePage(int page)
	{
		// Converts the item's strip left edge to view x by subtracting the strip position of the
		// view's left edge.
		int left = page * pageStride - (currentPage - getWidth() / 2);
		dirtyRect.top = 0;
		dirtyRect.bottom = totalHeight + gap;
		dirtyRect.left = left;
		dirtyRect.right = left + pageStride;
		invalidate(dirtyRect);
	}

	public final int getPageStride()
	{
		return pageStride;
	}

	/**
	 * Stop any current scrolling.
	 */
	public final void stopScrolling()
	{
		// Keep-screen-on is turned off only once scrollRunner exists, which means a scroll has
		// been posted before.
		flingScroller.forceFinished(true);
		scroller.forceFinished(true);

		if (scrollRunner != null)
		{
			scrollRunner.cancel();
			setKeepScreenOnState(false);
		}

		activeScroller = null;
		targetIndex = 0;
	}

	public final boolean isScrolling()
	{
		return activeScroller != null && !activeScroller.isFinished();
	}

	public final void toggleSelection()
	{
		// A visible band is redrawn away; entering or leaving, the anchor resets to the current
		// position with zero length.
		if (selectionMode && selectionDelta != 0)
		{
			invalidate();
		}
		selectionMode = !selectionMode;
		selectionStart = currentPage;
		selectionDelta = 0;
		notifySelectionChanged();
	}

	public final boolean isSelecting()
	{
		return selectionMode;
	}

	public final int getSelectionLeft()
	{
		return selectionDelta >= 0 ? selectionStart : selectionStart
				+ selectionDelta;
	}

	public final int getSelectionLength()
	{
		return selectionDelta >= 0 ? selectionDelta : -selectionDelta;
	}

	public final int getSelectionRight()
	{
		return selectionDelta >= 0 ? selectionStart + selectionDelta
				: selectionStart;
	}

	/**
	 * The position is the strip coordinate under the view center, so strip x is drawn at x minus
	 * (currentPage - w/2).
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Make sure we will draw again at next time
		post(redrawTask);

		int w = getWidth();
		int left, top, right, bottom;
		int offset;
		int offsetBase;

		offset = currentPage - w / 2;
		int page = getCenterPage();
		int pageRight = getLastVisiblePage();

		offsetBase = page * pageStride;
		// With no listener this counts as busy. Busy cells are the padded item box, and otherwise
		// each cell spans the full layout height from 0.
		boolean bitmapInUse = listener != null ? listener.isBusy() : true;

		left = offsetBase - offset;
		if (bitmapInUse)
		{
			top = topPad;
			bottom = topPad + itemHeight;
			left += leftPad;
		}
		else
		{
			top = 0;
			bottom = layout.height;
		}
		dirtyRect.top = top;
		dirtyRect.bottom = bottom;
		dirtyRect.left = left;

		// Steps one stride per item from the left-edge item to the right-edge item; drawPage is
		// called even when the bitmap is null.
		while (page <= pageRight)
		{
			dirtyRect.right = dirtyRect.left + itemWidth;
			if (listener != null)
			{
				Bitmap bitmap = listener.getBitmap(page);
				if (bitmap != null)
				{
					canvas.drawBitmap(bitmap, null, dirtyRect, null);
				}
				listener.drawPage(page, canvas, dirtyRect, bitmap);
			}
			dirtyRect.left += pageStride;
			++page;
		}

		if (selectionMode)
		{
			if (selectionDelta != 0)
			{
				if (selectionPaint == null)
				{
					selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				}
				// Converts the selection's strip coordinates to view x by measuring from the
				// center line.
				dirtyRect.left = w / 2 + (getSelectionLeft() - currentPage);
				dirtyRect.right = w / 2 + (getSelectionRight() - currentPage);
				dirtyRect.top = topPad;
				dirtyRect.bottom = topPad + itemHeight;
				selectionPaint.setStyle(Paint.Style.FILL);
				selectionPaint.setColor(selectionFillColor);
				canvas.drawRect(dirtyRect, selectionPaint);
				selectionPaint.setStyle(Paint.Style.STROKE);
				selectionPaint.setColor(selectionStrokeColor);
				canvas.drawRect(dirtyRect, selectionPaint);
			}
		}

		int linePaintColor = linePaint.getColor();

		top = topPad;
		bottom = totalHeight - bottomPad;

		// The bright center line runs from topPad to the bottom of the item area.
		linePaint.setColor(0xFF00FF40);
		canvas.drawLine(w / 2, top, w / 2, bottom, linePaint);
		linePaint.setColor(SlideView.LINE_COLOR);
		canvas.drawLine(w / 2 - 1, top, w / 2 - 1, bottom, linePaint);
		canvas.drawLine(w / 2 + 1, top, w / 2 + 1, bottom, linePaint);

		linePaint.setColor(linePaintColor);

		// And draw icon if need to
		if (icon != null)
		{
			// top and bottom briefly hold the icon's intrinsic size and are reused as the right
			// and bottom edges. E.g. width 400, a 48x48 icon and itemHeight 108 give bounds 176,
			// 34, 224, 82.
			top = icon.getIntrinsicWidth();
			bottom = icon.getIntrinsicHeight();

			left = getWidth() / 2 - top / 2;
			top = left + top;
			offset = topPad + (itemHeight - bottom) / 2;
			bottom = offset + bottom;

			iconRect.set(left, offset, top, bottom);

			if (selectionPaint == null)
			{
				selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			selectionPaint.setStyle(Paint.Style.FILL);
			selectionPaint.setColor(0x60000000);
			// Draws a translucent black rounded backdrop under the icon.
			canvas.drawRoundRect(iconRect, 5.0f, 5.0f, selectionPaint);

			icon.setBounds(left, offset, top, bottom);
			icon.draw(canvas);
		}
	}

	/**
	 * Takes the offered width and a fixed height of totalHeight plus gap, ignoring the height
	 * spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, totalHeight + gap);
	}

	public final int getTargetIndex()
	{
		return targetIndex;
	}

}
