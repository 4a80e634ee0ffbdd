/*
 * Plain record of one audio track, as read from MediaStore by LoaderThread.
 */
package com.melberen.common;

public final class TrackInfo {

	public long id;
	public String displayName;
	public String album;
	public String artist;
	public int duration;
	public long size;
	public String path;

	public boolean flagged;

}
