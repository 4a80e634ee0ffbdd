/*
 * Supplies the network names shown in WifiSelectDialog's list. setScanResults replaces the list
 * with each scan result's SSID as formatted by DisplayUtils.formatSsid, skipping any it maps to
 * null, and then notifies the list. getView reuses or inflates a row whose root is a single
 * TextView.
 */
package com.melberen.viditcam.dialogs;

import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melberen.common.DisplayUtils;
import com.melberen.viditcam.R;

import java.util.ArrayList;
import java.util.List;

final class WifiListAdapter extends BaseAdapter {

	final WifiSelectDialog dialog;

	WifiListAdapter(WifiSelectDialog dialog) {
		this.dialog = dialog;
	}

	ArrayList<String> ssids = new ArrayList<String>();

	/**
	 * Positions follow the filtered list, not the raw scan results.
	 */
	public final String getSsid(int index) {
		return ssids.get(index);
	}

	public final void setScanResults(List<ScanResult> results) {
		ssids.clear();
		for (ScanResult scanResult : results) {
			// Duplicate names are kept, and a name formatted to null is dropped.
			String name = DisplayUtils.formatSsid(scanResult.SSID);
			if (name != null)
				ssids.add(name);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return ssids.size();
	}

	@Override
	public final Object getItem(int position) {
		return ssids.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the dialog's inflater, so that field must be set before the list first draws.
			convertView = dialog.inflater.inflate(R.layout.item_wifi_list_2, parent, false);
		}
		TextView vName = (TextView) convertView;
		vName.setText(ssids.get(position));
		return convertView;
	}

}
