/*
 * Wi-Fi list adapter that reads scan results from the app's WifiAdmin and reports a chosen row, by
 * position, to the setup activity.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.widget.ListView;

import com.melberen.common.WifiAdmin;

import java.util.List;

final class ScanResultAdapter extends WifiListAdapter {
    final CameraWifiSetupActivity activity;

    ScanResultAdapter(CameraWifiSetupActivity activity, Context context, ListView listView) {
        super(context, listView);
        this.activity = activity;
    }

    @Override
    public final List<ScanResult> getScanResults() {
        WifiAdmin wifiAdmin = activity.app.getWifiAdmin();
        // With no WifiAdmin the result is null rather than an empty list.
        return wifiAdmin == null ? null : wifiAdmin.getScanResults();
    }

    @Override
    public final void onEntrySelected(int position) {
        CameraWifiSetupActivity.selectScanEntry(activity, position);
    }
}
