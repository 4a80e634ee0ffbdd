/*
 * Keeps every Camera in exactly one of three lists, connected, connecting and closed, and builds
 * from them the rows a list view shows. Camera events reach onConnected, onChanged and onClosed.
 * These call place to move the camera to the list of its status and rebuild the disconnected rows,
 * then tell the SessionChangeListeners. disconnected is derived data: rebuildDisconnected
 * recomputes it from the closed list and the last Wi-Fi scan after every move, add or removal.
 */
package com.melberen.ccam;

import android.net.wifi.ScanResult;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of cameras: connected ones, then those connecting, then the disconnected entries, which
 * are the known cameras without a connection followed by the scanned Wi-Fi networks that are no
 * known camera. Listeners are called on the main thread.
 */
public final class Session {
	private final ArrayList<Camera> connected = new ArrayList<Camera>();
	private final ArrayList<Camera> connecting = new ArrayList<Camera>();
	/**
	 * Cameras neither connected nor connecting; rebuildDisconnected turns each into a DeviceInfo
	 * row.
	 */
	private final ArrayList<Camera> closed = new ArrayList<Camera>();
	private final ArrayList<DeviceInfo> disconnected = new ArrayList<DeviceInfo>();
	/**
	 * The last Wi-Fi scan, never null, because addScanResults stores an empty list for null.
	 */
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	private final ArrayList<SessionChangeListener> listeners = new ArrayList<SessionChangeListener>();
	private final SessionListener forwarder = new SessionEventForwarder(this);

	public final List<Camera> getConnectedCameras() {
		return connected;
	}

	public final List<Camera> getConnectingCameras() {
		return connecting;
	}

	public final List<DeviceInfo> getDisconnectedCameras() {
		return disconnected;
	}

	public final int getItemCount() {
		return connected.size() + connecting.size() + disconnected.size();
	}

	/**
	 * a Camera for the connected and connecting rows, a DeviceInfo for the others
	 */
	public final Object getItem(int position) {
		// Rows run connected, connecting, then disconnected: with 2, 1 and 3 entries, position 2
		// is connecting.get(0), position 4 is disconnected.get(1), and 6 or more gives null.
		if (position < 0) {
			return null;
		}
		if (position < connected.size()) {
			return connected.get(position);
		}
		position -= connected.size();
		if (position < connecting.size()) {
			return connecting.get(position);
		}
		position -= connecting.size();
		return position < disconnected.size() ? disconnected.get(position) : null;
	}

	/**
	 * the row of a connected or connecting camera, else -1
	 */
	public final int indexOf(Camera camera) {
		// Closed cameras appear only as DeviceInfo rows, so they also give -1.
		int index = connected.indexOf(camera);
		if (index < 0) {
			index = connecting.indexOf(camera);
			if (index >= 0) {
				index += connected.size();
			}
		}
		return index;
	}

	public final Camera findCamera(String ssid, String host) {
		for (List<Camera> list : lists()) {
			for (Camera camera : list) {
				// Both SSID and host must match, so one host seen on two networks counts as two
				// cameras.
				if (camera.getSsid().equals(ssid) && camera.getHostString().equals(host)) {
					return camera;
				}
			}
		}
		return null;
	}

	/**
	 * A camera seen for the first time is listed and connected; a known one is left as it is.
	 */
	public final void addDiscoveredCamera(String ssid, InetAddress addr, int port) {
		// The forwarder listens before connect is called, so the onChanged that connect reports
		// already reaches it; the camera starts in closed so that place finds it there.
		if (findCamera(ssid, addr.getHostAddress()) == null) {
			Camera camera = new Camera(ssid, addr, port);
			camera.addListener(forwarder);
			closed.add(camera);
			camera.connect();
		}
	}

	public final void addScanResults(List<ScanResult> results) {
		scanResults = results == null ? new ArrayList<ScanResult>() : results;
		rebuildDisconnected();
		notifyListChanged();
	}

	/**
	 * Closes and forgets the camera; false when it was not listed.
	 */
	public final boolean removeCamera(Camera camera) {
		boolean removed = false;
		for (List<Camera> list : lists()) {
			// Checks all three lists, since the camera's status may not match the list it sits in.
			removed |= list.remove(camera);
		}
		if (removed) {
			// The forwarder is removed first, so nothing the camera still reports reaches this
			// session.
			camera.removeListener(forwarder);
			camera.close();
			rebuildDisconnected();
		}
		return removed;
	}

	public final void release() {
		for (List<Camera> list : lists()) {
			for (Camera camera : list) {
				camera.removeListener(forwarder);
				camera.close();
			}
			// Cleared after its loop, as removing inside the for-each would throw
			// ConcurrentModificationException.
			list.clear();
		}
		disconnected.clear();
		listeners.clear();
	}

	public final void addListener(SessionChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(SessionChangeListener listener) {
		listeners.remove(listener);
	}

	final void onConnected(Camera camera) {
		place(camera);
		notifyConnectedChanged();
	}

	/**
	 * A connection attempt moves the row; any other update rebinds it.
	 */
	final void onChanged(Camera camera) {
		// place returns false when the camera is already in its list or is no longer listed.
		if (place(camera)) {
			notifyListChanged();
		} else {
			for (SessionChangeListener l : new ArrayList<SessionChangeListener>(listeners)) {
				l.onCameraChanged(this, camera);
			}
		}
	}

	final void onClosed(Camera camera) {
		place(camera);
		notifyConnectedChanged();
	}

	@SuppressWarnings("unchecked")
	private List<Camera>[] lists() {
		return new List[] { connected, connecting, closed };
	}

	/**
	 * Moves the camera to the list of its status; true when it moved.
	 */
	private boolean place(Camera camera) {
		// The target comes from status alone: connected, connecting, or closed for anything else.
		List<Camera> target = camera.status == Camera.STATUS_CONNECTED ? connected
				: camera.status == Camera.STATUS_CONNECTING ? connecting : closed;
		if (target.contains(camera)) {
			return false;
		}
		boolean known = false;
		for (List<Camera> list : lists()) {
			// A camera found in no list was removed and is not added back, so late events of a
			// removed camera change nothing.
			known |= list.remove(camera);
		}
		if (known) {
			target.add(camera);
			rebuildDisconnected();
		}
		return known;
	}

	private void rebuildDisconnected() {
		disconnected.clear();
		// Names of all known cameras in any list, so a scanned network carrying a camera's SSID
		// adds no second row.
		ArrayList<String> names = new ArrayList<String>();
		for (List<Camera> list : lists()) {
			for (Camera camera : list) {
				names.add(camera.getSsid());
			}
		}
		for (Camera camera : closed) {
			disconnected.add(new DeviceInfo(camera.getSsid(), camera.getHostString()));
		}
		for (ScanResult result : scanResults) {
			if (!names.contains(result.SSID)) {
				// Added here too, so several access points sharing one SSID give one row.
				names.add(result.SSID);
				disconnected.add(new DeviceInfo(result.SSID, result.BSSID));
			}
		}
	}

	private void notifyListChanged() {
		// The copy lets a listener add or remove listeners while being called.
		for (SessionChangeListener l : new ArrayList<SessionChangeListener>(listeners)) {
			l.onListChanged(this);
		}
	}

	private void notifyConnectedChanged() {
		for (SessionChangeListener l : new ArrayList<SessionChangeListener>(listeners)) {
			l.onConnectedChanged(this);
		}
	}
}
