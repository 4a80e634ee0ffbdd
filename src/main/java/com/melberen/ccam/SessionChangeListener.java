package com.melberen.ccam;

public interface SessionChangeListener {
	void onSessionOpened(Session session);
	void onSessionPacket(Session session, Camera pkt);
	void onSessionClosed(Session session);
	void onSessionError(Session session);
	void onSessionTimeout(Session session);
}
