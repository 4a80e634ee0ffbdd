/*
 * Forwards JmDNS service events to the owning discovery thread. An added service triggers a
 * resolve request, and a resolved one passes its first IPv4 address, its port and its name to the
 * owner. Both steps are skipped, and only logged, while the owner reports it is not running.
 */
package com.melberen.ccam;

import android.util.Log;

import java.net.Inet4Address;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

final class JmdnsServiceListener implements ServiceListener {
	final ServiceDiscoveryThread owner;
	
	/**
	 * constructor
	 * @param owner
	 */
	JmdnsServiceListener(ServiceDiscoveryThread owner) {
		this.owner = owner;
	}

	@Override
	public void serviceAdded(ServiceEvent e) {
		if (owner.isRunning()) {
			e.getDNS().requestServiceInfo(e.getType(), e.getName());
		} else {
			Log.d("SDThread", "serviceAdded: not running");
		}
	}
	
	@Override
	public void serviceRemoved(ServiceEvent e) {
	}
	
	@Override
	public void serviceResolved(ServiceEvent e) {
		if (owner.isRunning()) {
			ServiceInfo s = e.getInfo();
			Inet4Address[] addrs = s.getInet4Addresses();
			// A service that resolves with no IPv4 address is dropped, and the owner hears nothing
			// about it.
			if (addrs.length > 0) {
				int port = s.getPort();
				Inet4Address addr = addrs[0];
				owner.onServiceResolved(owner, addr, port, e.getName());
			}
		} else {
			Log.d("SDThread", "serviceResolved: not running");
		}
	}	
}
