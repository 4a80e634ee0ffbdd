/*
 * Receives the changes Session reports: the rows as a whole, one camera's row, or the set of
 * connected cameras.
 */
package com.melberen.ccam;

public interface SessionChangeListener {
	void onListChanged(Session session);
	void onCameraChanged(Session session, Camera camera);
	void onConnectedChanged(Session session);
	void onSessionError(Session session);
	void onSessionTimeout(Session session);
}
