/*
 * Listener that receives a DownloadStatus whenever the state changes.
 */
package com.melberen.viditcam.app;

import com.melberen.vdb.DownloadStatus;

public interface ThisAppListener {
	public void onStateChanged(DownloadStatus status);
}
