/*
 * Turns camera requests into Command objects on a queue that both the client and its
 * CcamConnection share. The connection built in the constructor drains that queue, sends network
 * commands, and writes parsed replies into the StateHolder before calling the abstract callbacks
 * back on this class. Group -1 commands are handled by the connection's send loop itself and are
 * never transmitted. Subclasses supply the lifecycle and event callbacks, and applyState hands the
 * accumulated state to a caller-owned holder.
 */
package com.melberen.ccam;

import com.melberen.common.SocketConnection;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Pattern;

public abstract class CcamClient {

	// PATTERN "ECMD(\\d+).(\\d+)"
	static final Pattern COMMAND_PATTERN = Pattern.compile("ECMD(\\d+).(\\d+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

	final SocketConnection connection;
	final CcamCommandQueue queue = new CcamCommandQueue();
	final StateHolder state = new StateHolder();

	/**
	 * Set by the receive loop while one packet is parsed; if any state setter reported a change, a
	 * tick is scheduled once for that packet.
	 */
	boolean changed;

	public CcamClient(InetAddress address, int port) {
		// The connection keeps a reference to this client so its loops can reach the queue, the
		// state and the callbacks.
		this.connection = new CcamConnection(this, "ccam", new InetSocketAddress(address, port));
	}

	public final SocketConnection getConnection() {
		return connection;
	}

	/**
	 * The value travels as decimal text in p1, and p2 stays empty.
	 */
	final void enqueueNumeric(int group, int id, int val) {
		queue.put(new Command(group, id, Integer.toString(val), ""));
	}

	/**
	 * Text commands always use group 0.
	 */
	private final void enqueueText(int id, String p1, String p2) {
		queue.put(new Command(0, id, p1, p2));
	}

	final void enqueueBare(int group, int id) {
		queue.put(new Command(group, id, "", ""));
	}

	public final void sendSyncSettings(int sync, int frame_duration) {
		// When both values are zero the duration is sent as 5, so (0, 0) is sent as p1 "0" and p2
		// "5".
		if (sync == 0 && frame_duration == 0) {
			frame_duration = 5;
		}
		enqueueText(36, Integer.toString(sync), Integer.toString(frame_duration));
	}
	
	public final void sendTime(long seconds, int zone) {
		enqueueText(33, Long.toString(seconds), Integer.toString(zone));
	}

	/**
	 * Returns whatever StateHolder.copyTo reports for the copy into dest.
	 */
	public final boolean applyState(StateHolder dest) {
		return state.copyTo(dest);
	}

	public abstract void onConnected();
	public abstract void onDisconnected();
	public abstract void onTick();

	public abstract void onStringEvent(String value);
	public abstract void onIntEvent(int value);

	public final void sendWifiMode(int v) {
		enqueueText(32, Integer.toString(v), "");
	}

	public final void sendName(String msg) {
		enqueueText(6, msg, "");
	}

	public final void sendFormat(int v) {
		enqueueNumeric(2, 3, v);
	}
	
	public final void removeWifiNetwork(String ssid) {
		enqueueText(31, ssid, "");
		// Queues a fresh network-list request after the removal; its reply makes the receive loop
		// query each network by index.
		enqueueBare(0, 28);
	}
	
	public final void sendContrast(int v) {
		enqueueNumeric(2, 6, v);
	}
	
	public final void sendRecordFlags(int v) {
		enqueueNumeric(2, 9, v);
	}

	public final void addWifiNetwork(String ssid, String password) {
		enqueueText(30, ssid, password);
		// Re-requests the network list after adding, as removeWifiNetwork does.
		enqueueBare(0, 28);
	}

	public final void sendExposure(int v) {
		enqueueNumeric(2, 12, v);
	}

	public final void sendChannels(int v) {
		enqueueNumeric(2, 23, v);
	}

	public final void sendInit() {
		// Group -1 is never sent; the send loop expands id 1 into a fixed batch of status queries.
		queue.put(new Command(-1, 1, "", ""));
	}

	public final void sendStop() {
		// Id 3 makes the send loop leave its loop.
		queue.put(new Command(-1, 3, "", ""));
	}

	public final void connect() {
		connection.connect(null);
	}

	public final void close() {
		connection.close();
	}

	public final void requestStatus() {
		enqueueBare(0, 2);
	}

	public final void requestName() {
		enqueueBare(0, 4);
	}
	
	public final void requestMode() {
		enqueueBare(0, 8);
	}

	public final void requestRecordStart() {
		enqueueBare(0, 10);
	}

	public final void requestRecordStop() {
		enqueueBare(0, 11);
	}

	public final void requestVersion() {
		enqueueBare(0, 12);
	}

	public final void requestInfo() {
		enqueueBare(0, 14);
	}

	public final void requestStorage() {
		enqueueBare(0, 15);
	}

	public final void powerOff() {
		enqueueBare(0, 25);
	}

	public final void reboot() {
		enqueueBare(0, 26);
	}

	public final void requestWifiMode() {
		enqueueBare(0, 27);
	}

	public final void requestWifiNetworks() {
		enqueueBare(0, 28);
	}

	public final void requestModel() {
		enqueueBare(0, 37);
	}

	public final void requestExtra() {
		enqueueBare(0, 38);
	}

	public final void requestFormat() {
		enqueueBare(2, 4);
	}

	public final void requestContrast() {
		enqueueBare(2, 7);
	}

	public final void requestRecordFlags() {
		enqueueBare(2, 10);
	}

	public final void requestExposure() {
		enqueueBare(2, 13);
	}

	public final void requestChannels() {
		enqueueBare(2, 24);
	}

}
