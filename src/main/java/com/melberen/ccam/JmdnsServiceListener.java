package com.melberen.ccam;

import android.util.Log;

import java.net.Inet4Address;

final class JmdnsServiceListener implements a.a.i {
	final ServiceDiscoveryThread owner;
	
	/**
	 * constructor
	 * @param owner
	 */
	JmdnsServiceListener(ServiceDiscoveryThread owner) {
		this.owner = owner;
	}

	@Override
	public void a(a.a.f e) {
		// Events arriving after the owner stops are only logged.
		if (owner.isRunning()) {
			e.a().a(e.b(), e.c());
		} else {
			Log.d("SDThread", "serviceAdded: not running");
		}
	}
	
	@Override
	public void b(a.a.f e) {
	}
	
	@Override
	public void c(a.a.f e) {
		if (owner.isRunning()) {
			a.a.g s = e.d();
			Inet4Address[] addrs = s.f();
			// Only the first IPv4 address and the port are passed on. With no address, nothing is
			// reported.
			if (addrs.length > 0) {
				int port = s.h();
				Inet4Address addr = addrs[0];
				owner.onServiceResolved(owner, addr, port, e.c());
			}
		} else {
			Log.d("SDThread", "serviceResolved: not running");
		}
	}	
}
