/*
 * setAdapter and setCurrentItem both end in populate. populate keeps items down to the current
 * page and its neighbours, in position order. onLayout places every child whose payload matches an
 * item at order times the width, so a scrollX of currentItem * width shows the current page.
 * Scrolling happens either through a Scroller animation that computeScroll steps each frame or
 * through direct scrollTo calls during a drag. onInterceptTouchEvent and onTouchEvent share downX,
 * downY, lastX and dragging, and every finished drag ends in setCurrentItem, which calls
 * scroller.startScroll and so throws a NullPointerException before init.
 */
package com.melberen.common.android;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lays the adapter's pages side by side, each as wide as the pager, and scrolls between them on
 * setCurrentItem and on horizontal swipes. Only the current page and its two neighbours are
 * instantiated; init() must run before use.
 */
public class ViewPager extends ViewGroup {

	private PagerAdapter adapter;
	// instantiated pages, sorted by position (order)
	private final ArrayList<OrderedItem> items = new ArrayList<OrderedItem>();
	private final OrderComparator comparator = new OrderComparator();
	/**
	 * Index of the shown or target page; the resting scroll position is currentItem * width.
	 */
	private int currentItem;
	private OnIndexChangedListener listener;

	/**
	 * Created by init, so it is null until then; computeScroll checks for that.
	 */
	private Scroller scroller;
	/**
	 * Obtained on the first touch event of a gesture and recycled at up or cancel.
	 */
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minimumVelocity;
	/**
	 * True from startDrag until up or cancel; while it is set, onLayout leaves the scroll position
	 * alone.
	 */
	private boolean dragging;
	/**
	 * downX and downY mark where the gesture went down; lastX is the previous move's x, so each
	 * move scrolls by the difference.
	 */
	private float downX, downY, lastX;

	public ViewPager(Context context)
	{
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Reads the platform's touch slop and minimum fling velocity, both scaled for the screen
	 * density.
	 */
	public final void init()
	{
		scroller = new Scroller(getContext(), new CubicDecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public final void setOnIndexChangedListener(OnIndexChangedListener listener)
	{
		this.listener = listener;
	}

	public final void setAdapter(PagerAdapter adapter)
	{
		// The old adapter's pages are destroyed within one startUpdate/finishUpdate pair before
		// the new adapter is kept.
		if (this.adapter != null) {
			this.adapter.startUpdate(this);
			for (OrderedItem item : items) {
				this.adapter.destroyItem(this, item.order, item.payload);
			}
			this.adapter.finishUpdate(this);
			// Emptied so populate instantiates pages from the new adapter instead of finding old
			// payloads.
			items.clear();
		}
		this.adapter = adapter;
		currentItem = 0;
		scrollTo(0, 0);
		populate();
	}

	/**
	 * Scrolls to the page, clamped to the adapter's range, and reports the index when it changed.
	 */
	public final void setCurrentItem(int item)
	{
		if ((adapter == null) || (adapter.getCount() == 0)) {
			return;
		}
		// With 5 pages, 7 becomes 4 and -2 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = (item != currentItem);
		currentItem = item;
		// Populated before scrolling so the target page exists by the time the animation reaches
		// it.
		populate();
		// Animates the remaining distance over 300 ms: width 1080, scrollX 1080 and item 2 give dx
		// 1080.
		scroller.startScroll(getScrollX(), 0, item * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (changed && (listener != null)) {
			listener.onIndexChanged(item);
		}
	}

	private OrderedItem findItem(int position)
	{
		for (OrderedItem item : items) {
			if (item.order == position) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Wraps all changes in one startUpdate/finishUpdate pair. With currentItem 0 and 5 pages,
	 * positions 0 and 1 are kept or created and every other page is destroyed.
	 */
	private void populate()
	{
		if (adapter == null) {
			return;
		}
		adapter.startUpdate(this);
		// Pages in reach are marked enabled; the others are destroyed.
		for (OrderedItem item : items) {
			item.enabled = false;
		}
		int last = Math.min(adapter.getCount() - 1, currentItem + 1);
		for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
			OrderedItem item = findItem(position);
			if (item == null) {
				item = new OrderedItem();
				item.order = position;
				item.payload = adapter.instantiateItem(this, position);
				items.add(item);
			}
			item.enabled = true;
		}
		// Walks backwards so remove(i) never shifts an item that has not been checked yet.
		for (int i = items.size() - 1; i >= 0; i--) {
			OrderedItem item = items.get(i);
			if (!item.enabled) {
				adapter.destroyItem(this, item.order, item.payload);
				items.remove(i);
			}
		}
		// New pages were appended at the end, so the list is sorted again.
		Collections.sort(items, comparator);
		adapter.finishUpdate(this);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// getDefaultSize with 0 takes the spec's size for AT_MOST and EXACTLY, and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (OrderedItem item : items) {
				// Children are matched to pages through the adapter; a child that matches no item
				// is not laid out.
				if (adapter.isViewFromObject(child, item.payload)) {
					// Page 2 at width 1080 starts at x 2160.
					int left = item.order * width;
					child.layout(left, 0, left + width, b - t);
					break;
				}
			}
		}
		// keeps the current page in place when the size changes
		if (scroller.isFinished() && !dragging) {
			// A resize from 1080 to 720 wide on page 2 moves scrollX from 2160 to 1440.
			scrollTo(currentItem * width, 0);
		}
	}

	@Override
	public void computeScroll()
	{
		// computeScrollOffset returns false once the animation is done, which ends the invalidate
		// loop.
		if ((scroller != null) && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	/**
	 * Takes the gesture from the pages once it moves sideways more than the touch slop, and more
	 * than it moves up or down.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// With a slop of 16, a move of 20 sideways and 30 down is not taken.
			if ((dx > touchSlop) && (dx > Math.abs(ev.getY() - downY))) {
				startDrag(ev.getX());
			}
			break;
		default:
			break;
		}
		// Once this returns true, the children get a cancel and the rest of the gesture goes to
		// onTouchEvent.
		return dragging;
	}

	/**
	 * Stops any running animation so the drag starts from the current scroll position.
	 */
	private void startDrag(float x)
	{
		dragging = true;
		lastX = x;
		scroller.forceFinished(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if ((adapter == null) || (adapter.getCount() == 0)) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int width = getWidth();
		final float x = ev.getX();

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// dragging is false here only when no child consumed the gesture, so only the sideways
			// slop is checked.
			if (!dragging && (Math.abs(x - downX) > touchSlop)) {
				startDrag(x);
			}
			if (dragging) {
				// The drag reaches the neighbours of the current page, and no further than the
				// first and the last page.
				int min = Math.max(0, currentItem - 1) * width;
				// With currentItem 0, width 1080 and 5 pages, the drag stays between 0 and 1080.
				int max = Math.min(adapter.getCount() - 1, currentItem + 1) * width;
				// Moving the finger left (x falling) raises scrollX and reveals the next page.
				int scrollX = (int) (getScrollX() + lastX - x);
				scrollTo(Math.max(min, Math.min(scrollX, max)), 0);
				lastX = x;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// the nearest page, or on a fling the page the fling points to
				int item = (getScrollX() + width / 2) / width;
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				// Only an up can fling. A negative velocity picks the page after the one at the
				// left edge: scrollX 1200, width 1080 and velocity -2000 give 1200 / 1080 + 1 = 2.
				if ((ev.getAction() == MotionEvent.ACTION_UP) && (Math.abs(velocity) > minimumVelocity)) {
					item = (velocity < 0) ? (getScrollX() / width + 1) : (getScrollX() / width);
				}
				setCurrentItem(item);
			}
			velocityTracker.recycle();
			// Cleared so the next gesture obtains a new tracker.
			velocityTracker = null;
			break;

		default:
			break;
		}
		// Consumes the gesture so that move and up events keep arriving.
		return true;
	}

}
