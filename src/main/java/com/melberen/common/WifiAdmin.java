/*
 * Connects Wi-Fi to a chosen network and reports progress through abstract callbacks. start caches
 * network info and scan results and registers a WifiStateReceiver, which refreshes that state on
 * broadcasts and calls updateConnection again while a connect is pending; stop unregisters the
 * receiver. connect builds a WPA-PSK configuration and sets connectStep to 1. updateConnection
 * then advances one step per network state change (enable Wi-Fi, leave another network, add or
 * update and enable the configuration) until the target SSID is connected.
 */
package com.melberen.common;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public abstract class WifiAdmin {
	private final Context context;
	private final ConnectivityManager connectivityManager;

	final WifiManager wifiManager;
	public final WifiManager getWifiManager() {
		return wifiManager;
	}

	private WifiStateReceiver receiver;

	private String currentSsid = "";
	public final String getCurrentSsid() {
		return currentSsid;
	}

	private String targetSsid;
	public final String getTargetSsid() {
		return targetSsid;
	}

	private String targetPassword;

	private WifiConfiguration pendingConfig;
	/**
	 * Holds 1 while a connect is in progress, and the receiver only calls updateConnection then;
	 * reaching CONNECTED on the target, or a later disconnect from it, sets it back to 0.
	 */
	int connectStep = 0;

	List<ScanResult> scanResults;
	public final List<ScanResult> getScanResults() {
		return scanResults;
	}

	public final void startScan() {
		wifiManager.startScan();
	}

	NetworkInfo networkInfo;
	public final NetworkInfo getNetworkInfo() {
		return networkInfo;
	}

	public WifiAdmin(Context context) {
		this.context = context;

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Must run before connect, since updateConnection reads networkInfo, which stays null until
	 * this call or a broadcast sets it.
	 */
	public final void start() {
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		scanResults = wifiManager.getScanResults();
		refreshCurrentSsid();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		receiver = new WifiStateReceiver(this);
		context.registerReceiver(receiver, intentFilter);
	}

	public final void stop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public final void resetPending() {
		connectStep = 0;
		pendingConfig = null;
	}

	public final boolean isConnecting() {
		return connectStep == 1;
	}

	public final void connect(String ssid, String password) {
		resetPending();

		targetSsid = ssid;
		targetPassword = password;

		pendingConfig = new WifiConfiguration();
		pendingConfig.allowedAuthAlgorithms.clear();
		pendingConfig.allowedGroupCiphers.clear();
		pendingConfig.allowedKeyManagement.clear();
		pendingConfig.allowedPairwiseCiphers.clear();
		pendingConfig.allowedProtocols.clear();
		// SSID and key are wrapped in double quotes, the form WifiConfiguration takes for text
		// values.
		pendingConfig.SSID = "\"" + targetSsid + "\"";
		pendingConfig.preSharedKey = "\"" + targetPassword + "\"";
		pendingConfig.hiddenSSID = true;
		// Accepts WPA-PSK with either TKIP or CCMP for both group and pairwise ciphers.
		pendingConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		pendingConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		pendingConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		pendingConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		pendingConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		pendingConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		pendingConfig.status = WifiConfiguration.Status.ENABLED;

		connectStep = 1;

		updateConnection();
	}

	final void updateConnection() {
		// With Wi-Fi off, this only turns it on and waits for the next network broadcast to
		// continue.
		if (!networkInfo.isAvailable()) {
			if (!wifiManager.setWifiEnabled(true)) {
				Log.w("WifiAdmin", "setWifiEnabled failed");
			}
		} else if (NetworkInfo.State.CONNECTED == networkInfo.getState() || NetworkInfo.State.CONNECTING == networkInfo.getState()) {
			// Linked to some other network: disconnect, so that the resulting DISCONNECTED state
			// can apply the pending configuration.
			if (!currentSsid.equals(targetSsid)) {
				wifiManager.disconnect();
			} else {
				pendingConfig = null;
				if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
					connectStep = 0;
					onConnected(this);
				}
			}
		} else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
			if (pendingConfig != null) {
				final WifiConfiguration config = pendingConfig;

				int netid = -1;
				boolean found = false;
				List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
				if (configuredNetworks != null) {
					// Saved networks are matched by unquoted SSID, so an existing entry is updated
					// instead of duplicated.
					for (WifiConfiguration c : configuredNetworks) {
						if (DisplayUtils.unquote(c.SSID).equals(targetSsid)) {
							netid = c.networkId;
							found = true;
							break;
						}
					}
				}

				if (found) {
					config.networkId = netid;
					netid = wifiManager.updateNetwork(config);
				} else {
					netid = wifiManager.addNetwork(config);
				}
				if (netid >= 0) {
					// Passing true asks to disable the other networks. pendingConfig is kept on
					// failure, so the next DISCONNECTED broadcast retries.
					if (wifiManager.enableNetwork(netid, true)) {
						pendingConfig = null;
					}
				}
			} else if (currentSsid.equals(targetSsid)) {
				connectStep = 0;
				onDisconnected(this);
			}
		}
	}

	public abstract void onConnected(WifiAdmin admin);
	public abstract void onDisconnected(WifiAdmin admin);
	public abstract void onScanResultsChanged(WifiAdmin admin);
	public abstract void onNetworkChanged(WifiAdmin admin);

	final void refreshCurrentSsid() {
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		// A negative network id means no network is associated, so the SSID is reported as empty.
		if ((connectionInfo == null) || (connectionInfo.getNetworkId() < 0)) {
			currentSsid = "";
		} else {
			currentSsid = connectionInfo.getSSID();
			currentSsid = DisplayUtils.unquote(currentSsid);
			if (currentSsid == null) {
				currentSsid = "";
			}
		}
	}
}
