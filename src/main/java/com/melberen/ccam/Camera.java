/*
 * Keeps one camera's connection state and turns its client's socket events into listener calls on
 * the main thread. connect builds a fresh CameraClient, queues the initial requests and opens the
 * socket. The client's threads hand each event to post, and dispatch drops those of a stale client
 * or a closed camera, updates status and calls every SessionListener. The set and request methods
 * only queue commands on the current client. status goes from closed to connecting in connect, to
 * connected on the connected event, and back to closed in close, which also silences later events.
 */
package com.melberen.ccam;

import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * One camera found on the Wi-Fi network named by ssid, controlled over ccam at address:port. Each
 * connect makes a new CameraClient, since a connection is used once; events of a replaced client
 * are dropped. The camera is also its own controller (getController).
 */
public final class Camera {
	/**
	 * Event kinds a CameraClient posts and only dispatch reads; value carries the code of
	 * EVENT_CODE and text the network name of EVENT_TEXT.
	 */
	static final int EVENT_CONNECTED = 0;
	static final int EVENT_TICK = 1;
	static final int EVENT_CODE = 2;
	static final int EVENT_TEXT = 3;
	static final int EVENT_CLOSED = 4;

	/**
	 * Connection states held in status; only STATUS_CLOSED lets connect start a new attempt.
	 */
	public static final int STATUS_CLOSED = 0;
	public static final int STATUS_CONNECTING = 1;
	public static final int STATUS_CONNECTED = 2;

	private final String ssid;
	private final InetAddress address;
	private final int port;
	/**
	 * Bound to the main looper, so dispatch and every listener call run on the main thread,
	 * whatever thread posts.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();
	private final StateHolder state = new StateHolder();
	/**
	 * Replaced by each connect; dispatch compares an event's sender with it to drop the events of
	 * older connections.
	 */
	private CameraClient client;
	/**
	 * Read directly by Session.place to pick the list the camera belongs in.
	 */
	int status = STATUS_CLOSED;

	public Camera(String ssid, InetAddress address, int port) {
		this.ssid = ssid;
		this.address = address;
		this.port = port;
		// A client exists from the start, so the set, request and close methods have one to queue
		// on before the first connect; connect replaces it.
		this.client = new CameraClient(this, address, port);
	}

	/**
	 * the state of camera, or the shared empty state when there is no camera
	 */
	public static StateHolder stateOf(Camera camera) {
		return camera == null ? StateHolder.INSTANCE : camera.state;
	}

	public final StateHolder getState() {
		return state;
	}

	public final CameraClient getClient() {
		return client;
	}

	public final Camera getController() {
		return this;
	}

	public final String getSsid() {
		return ssid;
	}

	/**
	 * the camera is known by the SSID of its network, which the list shows under its name
	 */
	public final String getMac() {
		return ssid;
	}

	public final String getHostString() {
		return address.getHostAddress();
	}

	public final String getIpAddress() {
		return getHostString();
	}

	/**
	 * the camera's MJPEG preview stream, served over HTTP on the same host at the control port + 1
	 */
	public final InetSocketAddress getPreviewAddress() {
		// With a control port of 8080 the stream is read from port 8081.
		return new InetSocketAddress(address, port + 1);
	}

	public final int getStatus() {
		return status;
	}

	public final void addListener(SessionListener listener) {
		// A listener added twice is kept once, so it is called once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(SessionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts a connection unless one is open or being opened; the initial requests wait in the
	 * queue until it is up.
	 */
	public final void connect() {
		// When connecting or connected a second call does nothing, so one camera never has two
		// live clients.
		if (status != STATUS_CLOSED) {
			return;
		}
		client = new CameraClient(this, address, port);
		// Set before the listeners run, so a listener reading getStatus in onChanged sees the
		// connecting status.
		status = STATUS_CONNECTING;
		client.sendInit();
		// connects to the address given at construction
		client.connect();
		// Iterates over a copy, so a listener may add or remove listeners during its call.
		for (SessionListener l : new ArrayList<SessionListener>(listeners)) {
			l.onChanged(this);
		}
	}

	/**
	 * ends the connect loop after the queued commands, which reports the connection closed
	 */
	public final void disconnect() {
		// When already closed nothing is queued; otherwise the stop ends the connect loop, and its
		// closed event later runs dispatch, which sets the status and calls onClosed.
		if (status != STATUS_CLOSED) {
			client.sendStop();
		}
	}

	/**
	 * closes the connection at once, without events; the commands already queued (a new Wi-Fi mode)
	 * still go out, as the connect loop ends after them and its closed event closes the socket
	 */
	public final void close() {
		// The status turns closed before the stop is queued, so dispatch drops every later event
		// of this client, the closed event included, apart from shutting its socket; no listener
		// hears onClosed.
		status = STATUS_CLOSED;
		client.sendStop();
	}

	public final void setName(String name) {
		client.sendName(name);
	}

	public final void requestName() {
		client.requestName();
	}

	public final void setFormat(int value) {
		client.sendFormat(value);
	}

	public final void requestFormat() {
		client.requestFormat();
	}

	public final void setContrast(int value) {
		client.sendContrast(value);
	}

	public final void requestContrast() {
		client.requestContrast();
	}

	public final void setExposure(int value) {
		client.sendExposure(value);
	}

	public final void requestExposure() {
		client.requestExposure();
	}

	/**
	 * the record flags (StateHolder.recordFlags), bit 2 = loop recording
	 */
	public final void setRecordFlags(int value) {
		client.sendRecordFlags(value);
	}

	public final void requestRecordFlags() {
		client.requestRecordFlags();
	}

	/**
	 * setting 2.23 / 2.24 (StateHolder.channels)
	 */
	public final void setChannels(int value) {
		client.sendChannels(value);
	}

	public final void requestChannels() {
		client.requestChannels();
	}

	/**
	 * @param seconds seconds since the epoch
	 * @param zone time zone offset in hours
	 */
	public final void syncTime(long seconds, int zone) {
		client.sendTime(seconds, zone);
	}

	public final void setWifiMode(int mode) {
		client.sendWifiMode(mode);
	}

	/**
	 * Called on the client's socket threads; it only queues the event, tagged with the sending
	 * client, for the main thread.
	 */
	final void post(CameraClient from, int event, int value, String text) {
		handler.post(new CameraEventRunnable(this, from, event, value, text));
	}

	/**
	 * Runs on the main thread for each posted event, in posting order.
	 */
	final void dispatch(CameraClient from, int event, int value, String text) {
		if (event == EVENT_CLOSED) {
			// closes the socket and stops both threads
			from.close();
		}
		// Events of a replaced client, or any after close, stop here, after a closed client's
		// socket was already shut above.
		if (from != client || status == STATUS_CLOSED) {
			return;
		}
		// A tick whose applyState call returns false calls no listener.
		if (event == EVENT_TICK && !client.applyState(state)) {
			return;
		}
		if (event == EVENT_CONNECTED) {
			status = STATUS_CONNECTED;
		} else if (event == EVENT_CLOSED) {
			// close sets STATUS_CLOSED before the listeners run, so a listener may call connect
			// again from onClosed.
			close();
		}
		// listeners may remove themselves while being called
		for (SessionListener l : new ArrayList<SessionListener>(listeners)) {
			switch (event) {
			case EVENT_CONNECTED:
				l.onConnected(this);
				break;
			case EVENT_TICK:
				l.onChanged(this);
				l.onCameraStateChanged(this);
				l.onCameraUpdated(this);
				break;
			case EVENT_CODE:
				l.onCameraRecordError(this, value);
				break;
			case EVENT_TEXT:
				l.onCameraWifiNetwork(this, text);
				break;
			case EVENT_CLOSED:
				l.onClosed(this);
				l.onCameraClosed(this);
				break;
			}
		}
	}
}
