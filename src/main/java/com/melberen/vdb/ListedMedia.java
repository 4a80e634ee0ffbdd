/*
 * Media item keyed by ClipKey(2, page, data) that always reports itself playable.
 */
package com.melberen.vdb;

public class ListedMedia extends MediaItem {

	protected ListedMedia(int page, Object data) {
		super(new ClipKey(2, page, data), 1);
	}

	@Override
	public final boolean isPlayable() { return true; }

}
