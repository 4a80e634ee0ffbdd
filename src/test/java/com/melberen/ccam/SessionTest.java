/*
 * Drives a Session against a CameraStandIn and against a closed loopback port, checking how a
 * camera moves between the connecting, connected and disconnected lists and how Wi-Fi scan results
 * mix with known cameras. Connections complete asynchronously, so checks poll with
 * AppHost.runUntil, which also runs the main looper. Each test makes its own Session.
 */
package com.melberen.ccam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.ScanResult;

import com.melberen.viditcam.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import stubs.camera.CameraStandIn;

/**
 * The camera list: connected, then connecting, then disconnected entries, as cameras connect and
 * go away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {
	private final InetAddress loopback = InetAddress.getLoopbackAddress();

	@Test
	public void discoveredCameraConnectsAndMovesToDisconnectedWhenItStops() throws Exception {
		CameraStandIn standIn = new CameraStandIn("Porch");
		standIn.start();
		Session session = new Session();
		try {
			// The camera is in the connecting list before this call returns. It moves to the
			// connected list only once the connection completes and reports the name the
			// CameraStandIn was started with.
			session.addDiscoveredCamera(AppHost.SSID, loopback, standIn.getPort());
			assertEquals(1, session.getConnectingCameras().size());
			assertTrue(AppHost.runUntil(() -> session.getConnectedCameras().size() == 1
					&& session.getConnectedCameras().get(0).getState().name.equals("Porch"), 10000));
			Camera camera = session.getConnectedCameras().get(0);
			// Lookup is by network name plus host string, and it returns the same instance held in
			// the list.
			assertSame(camera, session.findCamera(AppHost.SSID, camera.getHostString()));
			assertEquals(0, session.indexOf(camera));
			// found again, it stays the one camera
			session.addDiscoveredCamera(AppHost.SSID, loopback, standIn.getPort());
			// The item count stays 1, so a repeated discovery of the same network, address and
			// port adds no second entry.
			assertEquals(1, session.getItemCount());

			standIn.stop();
			assertTrue(AppHost.runUntil(() -> session.getConnectedCameras().isEmpty(), 10000));
			// Once the CameraStandIn stops, the camera leaves the connected list and a
			// disconnected entry named after the network appears. indexOf then no longer finds the
			// Camera object.
			assertEquals(AppHost.SSID, session.getDisconnectedCameras().get(0).name);
			assertEquals(-1, session.indexOf(camera));
		} finally {
			// Stopped again in finally so the listener is closed even when an assertion fails.
			standIn.stop();
			session.release();
		}
	}

	@Test
	public void scanResultsListOnlyNetworksThatAreNoKnownCamera() throws Exception {
		int closedPort;
		// Binding port 0 picks a free port, and closing the socket at once leaves a port nothing
		// listens on, so the connection attempt fails.
		try (ServerSocket socket = new ServerSocket(0, 1, loopback)) {
			closedPort = socket.getLocalPort();
		}
		Session session = new Session();
		session.addDiscoveredCamera(AppHost.SSID, loopback, closedPort);
		// An empty connecting list means the failed attempt has finished. findCamera still returns
		// the Camera afterwards.
		assertTrue(AppHost.runUntil(() -> session.getConnectingCameras().isEmpty(), 5000));
		Camera camera = session.findCamera(AppHost.SSID, loopback.getHostAddress());

		session.addScanResults(Arrays.asList(scanResult(AppHost.SSID), scanResult("Office"), scanResult("Office")));
		// Three scan results give two items: the camera's own network is not listed again, and the
		// two Office results collapse into one.
		assertEquals(2, session.getItemCount());
		assertEquals(loopback.getHostAddress(), ((DeviceInfo) session.getItem(0)).value);
		assertEquals("Office", ((DeviceInfo) session.getItem(1)).name);

		// The first removal succeeds; the second reports false because the camera is already gone.
		assertTrue(session.removeCamera(camera));
		assertFalse(session.removeCamera(camera));
		// the camera's network now shows as a scanned network
		assertEquals("11:22:33:44:55:66", ((DeviceInfo) session.getItem(0)).value);
		assertEquals(2, session.getItemCount());
	}

	/**
	 * Builds a ScanResult through its public fields. Every result shares one BSSID, which is how
	 * item 0 is recognised once the camera is removed.
	 */
	private static ScanResult scanResult(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = "11:22:33:44:55:66";
		return result;
	}
}
