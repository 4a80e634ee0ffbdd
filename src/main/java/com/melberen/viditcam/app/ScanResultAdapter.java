package com.melberen.viditcam.app;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.widget.ListView;

import com.melberen.common.WifiAdmin;

import java.util.List;

final class ScanResultAdapter extends WifiListAdapter {
    final CameraWifiSetupActivity activity;

    ScanResultAdapter(CameraWifiSetupActivity activityWifiSetup2, Context wifiSetupActivity2, ListView myListView) {
        super(wifiSetupActivity2, myListView);
        this.activity = activityWifiSetup2;
    }

    @Override
    public final List<ScanResult> getScanResults() {
        WifiAdmin wifiAdmin = activity.app.getWifiAdmin();
        return wifiAdmin == null ? null : wifiAdmin.getScanResults();
    }

    @Override
    public final void onEntrySelected(int position) {
        CameraWifiSetupActivity.selectScanEntry(activity, position);
    }
}
