package com.melberen.ccam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melberen.viditcam.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.camera.CameraStandIn;

/**
 * Discovery: a scan bound to the phone's Wi-Fi address finds the camera announced over mDNS and
 * then reports itself done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraScannerTest {
	@Test
	public void scanFindsTheAnnouncedCameraThenEnds() throws Exception {
		String name = "Porch " + System.nanoTime();
		CameraStandIn standIn = new CameraStandIn(name);
		standIn.start();
		try {
			AppHost.joinWifi();
			CountDownLatch found = new CountDownLatch(1);
			CountDownLatch done = new CountDownLatch(1);
			// One-element arrays carry the results out of the anonymous scanner, whose code can
			// capture only effectively final locals.
			Inet4Address[] address = new Inet4Address[1];
			int[] port = new int[1];
			CameraScanner scanner = new CameraScanner(RuntimeEnvironment.getApplication(), AppHost.SSID) {
				@Override
				public void onScanDone(CameraScanner scanner) {
					done.countDown();
				}

				@Override
				public void onCameraDiscovered(CameraScanner scanner, Inet4Address addr, int p, String discoveryInfo) {
					// other cameras may announce themselves on this network too
					if (discoveryInfo.equals(name)) {
						address[0] = addr;
						port[0] = p;
						found.countDown();
					}
				}
			};
			scanner.start(4000);
			assertTrue(found.await(10, TimeUnit.SECONDS));
			assertEquals(InetAddress.getLoopbackAddress(), address[0]);
			assertEquals(standIn.getPort(), port[0]);
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} finally {
			standIn.stop();
		}
	}
}
