/*
 * Exercises ViewPager with three plain pages in a 300x400 layout. The tests check which pages are
 * attached, where they are placed and which index changes are reported. Changes come from
 * setCurrentItem or from a dispatched swipe. settle then runs the main looper, finishes the scroll
 * and lays out again, so positions and scrollX can be read.
 */
package com.melberen.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPagerTest {

	// kept pages, added and removed as the tabs' adapter does
	static final class Pages extends PagerAdapter {
		/**
		 * A page is its own key: instantiateItem returns the View it added, and isViewFromObject
		 * compares by identity.
		 */
		final List<View> pages;
		Pages(List<View> pages) { this.pages = pages; }
		@Override public int getCount() { return pages.size(); }
		@Override public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}
		/**
		 * Removes the same View instantiateItem added, detaching it from the pager.
		 */
		@Override public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}
		@Override public boolean isViewFromObject(View view, Object object) { return view == object; }
	}

	private ViewPager pager;
	private final List<View> pages = new ArrayList<View>();
	/**
	 * Every index passed to onIndexChanged, in order.
	 */
	private final List<Integer> reported = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 3; i++) {
			pages.add(new View(app));
		}
		pager = new ViewPager(app);
		pager.init();
		pager.setAdapter(new Pages(pages));
		pager.setOnIndexChangedListener(new OnIndexChangedListener() {
			public void onIndexChanged(int newIndex) { reported.add(newIndex); }
		});
		// Laid out once so the first pages have positions before any test runs.
		layout();
	}

	private void layout() {
		pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 300, 400);
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// computeScroll moves the scroll to where its animation stands after the idle. The
		// relayout then places any pages added along the way.
		pager.computeScroll();
		layout();
	}

	@Test
	public void setCurrentItemKeepsTheNeighboursAndScrollsToThePage() {
		// At page 0, only it and its right neighbour are attached, and page 1 sits one page width,
		// 300, to the right.
		assertEquals(2, pager.getChildCount());
		assertEquals(300, pages.get(1).getLeft());
		assertEquals(300, pages.get(1).getWidth());

		pager.setCurrentItem(2);
		// Index 7 is past the last page, 2. The single report asserted below shows that clamping
		// onto the current page counts as no change.
		pager.setCurrentItem(7);	// clamped to the last page, no change
		settle();
		assertEquals(Arrays.asList(2), reported);
		// Page 0 is no longer next to page 2, so it is removed. Page 2 sits at 2·300 = 600, and
		// the pager scrolls there.
		assertNull(pages.get(0).getParent());
		assertSame(pager, pages.get(2).getParent());
		assertEquals(600, pages.get(2).getLeft());
		assertEquals(600, pager.getScrollX());
	}

	@Test
	public void swipeLeftGoesToTheNextPage() {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		// The finger moves 100 px left over two moves, a third of the 300 px page, and lifts at
		// 100. That is enough to advance one page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
		settle();
		assertEquals(Arrays.asList(1), reported);
		// One page forward gives scrollX = 1·300.
		assertEquals(300, pager.getScrollX());
	}
}
