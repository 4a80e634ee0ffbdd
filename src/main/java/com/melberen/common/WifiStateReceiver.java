/*
 * Receives Wi-Fi broadcasts for a WifiAdmin, copies fresh scan results and network info into it,
 * and invokes its callbacks.
 */
package com.melberen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
	final WifiAdmin owner;

	WifiStateReceiver(WifiAdmin owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		} else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
		} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// Results are fetched again from WifiManager rather than read from the intent.
			owner.scanResults = owner.wifiManager.getScanResults();
			owner.onScanResultsChanged(owner);
		} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(WifiManager.EXTRA_NETWORK_INFO);
			// Only Wi-Fi network info is used. The SSID is refreshed first because
			// updateConnection compares it with the target, and networkInfo is stored before the
			// call because updateConnection reads the state from it.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				owner.refreshCurrentSsid();
				owner.networkInfo = networkInfo;
				if (owner.connectStep == 1) {
					owner.updateConnection();
				}
				owner.onNetworkChanged(owner);
			}
		}
	}
}
