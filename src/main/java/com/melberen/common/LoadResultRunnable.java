/*
 * Carries a loaded track list to MusicLoader.onLoaded, which runs on whichever thread owns the
 * loader's Handler.
 */
package com.melberen.common;

import java.util.ArrayList;

final class LoadResultRunnable implements Runnable {

	final MusicLoader owner;
	private final ArrayList tracks;

	LoadResultRunnable(MusicLoader loader, ArrayList list) {
		this.owner = loader;
		this.tracks = list;
	}

	@Override
	public final void run() {
		owner.onLoaded(tracks);
	}

}
