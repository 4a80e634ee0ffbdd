/*
 * Keeps the controller's selected tab in step with swipes on the pager.
 */
package com.melberen.viditcam.app;

import com.melberen.common.android.OnIndexChangedListener;

final class PageChangeListener implements OnIndexChangedListener {

    final VideoTabsController owner;

    PageChangeListener(VideoTabsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onIndexChanged(int index) {
        // The old index is read before it is overwritten so refreshTab can clear that tab's
        // highlight.
        int lastCurrentTab = owner.currentTab;
        owner.currentTab = index;
        owner.refreshTab(true, lastCurrentTab);
    }
}
