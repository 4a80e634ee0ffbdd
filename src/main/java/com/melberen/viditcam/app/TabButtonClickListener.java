/*
 * Turns a tab button click into a tab index (1 marked, 2 playlists, 0 otherwise) and has the
 * controller refresh the tabs.
 */
package com.melberen.viditcam.app;

import android.view.View;

import com.melberen.viditcam.R;

final class TabButtonClickListener implements View.OnClickListener {
    private final VideoTabsController owner;

    TabButtonClickListener(VideoTabsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        int lastCurrentTab = owner.currentTab;

        int id = v.getId();
        if (id == R.id.btnMarked) {
            owner.currentTab = 1;
        } else if (id == R.id.btnPlaylists) {
            owner.currentTab = 2;
        } else {
            // Any other id, btnBuffered included, selects tab 0.
            owner.currentTab = 0;
        }

        // fromPage is false, so the controller also moves the pager to the new tab.
        owner.refreshTab(false, lastCurrentTab);
    }
}
