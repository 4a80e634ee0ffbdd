/*
 * Pager adapter over a fixed list of page views, where each page's object is the View itself.
 * instantiateItem adds the view to the container and returns it, which is why isViewFromObject can
 * compare by identity.
 */
package com.melberen.viditcam.app;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.melberen.common.android.ViewPager;

import java.util.List;

final class ListPagerAdapter extends PagerAdapter {
    List<View> pages;

    /**
     * The list is held, not copied, so getCount follows later changes to it.
     */
    public ListPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // No state is kept, so restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
