/*
 * Logs each newly seen service type and subtype under the same tag the service listener uses. It
 * does nothing else with these events and never calls its owner.
 */
package com.melberen.ccam;

import android.util.Log;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceTypeListener;

final class JmdnsTypeListener implements ServiceTypeListener {
	final ServiceDiscoveryThread owner;
	
	/**
	 * constructor
	 * @param owner
	 */
	JmdnsTypeListener(ServiceDiscoveryThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void serviceTypeAdded(ServiceEvent e) {
		Log.d("SDThread", "serviceTypeAdded: " + e.getName() + ", " + e.getType());
	}
	
	@Override
	public void subTypeForServiceTypeAdded(ServiceEvent e) {
		Log.d("SDThread", "subTypeForServiceTypeAdded: " + e.getName() + ", " + e.getType());
	}
}
