package com.melberen.ccam;

import android.util.Log;

final class JmdnsTypeListener implements a.a.j {
	final ServiceDiscoveryThread owner;
	
	/**
	 * constructor
	 * @param owner
	 */
	JmdnsTypeListener(ServiceDiscoveryThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(a.a.f e) {
		// Both type callbacks only log; nothing is passed to owner.
		Log.d("SDThread", "serviceTypeAdded: " + e.c() + ", " + e.b());
	}
	
	@Override
	public void b(a.a.f e) {
		Log.d("SDThread", "subTypeForServiceTypeAdded: " + e.c() + ", " + e.b());
	}
}
