package com.melberen.vdb;

import android.net.Uri;

import java.io.File;

/**
 * Media item for a local file, listed under page 1. It plays through a file URI.
 */
public final class FileMedia extends ListedMedia {

	public final File file;
	public int index;

	public FileMedia(File file) {
		super(1, file);
		this.file = file;
		// the downloaded list shows it as the file's size
		this.timestamp = file.length();
	}

	@Override
	public final Uri getUri() {
		return Uri.fromFile(file);
	}
}
