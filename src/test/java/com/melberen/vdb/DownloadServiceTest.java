/*
 * Runs DownloadService end to end against a local HTTP server that cuts one clip short and serves
 * the other whole. Once both tasks have run, only the whole clip is saved in the video directory,
 * with its info block and thumbnail after the video bytes. Unbinding the client then removes its
 * listener from the service.
 */
package com.melberen.vdb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.melberen.viditcam.app.ThisApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * A connection that ignores its callbacks; the binding exists only to create the service.
	 */
	static final class Starter implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Keeps the highest progress reported, which the wait loop needs to see reach 100.
	 */
	static final class Client extends DownloadClient {
		int maxProgress;
		Client() {
			super(RuntimeEnvironment.getApplication());
		}
		@Override
		public void onStateChanged(DownloadClient client) {
			maxProgress = Math.max(maxProgress, getState().progress);
		}
	}

	@Test(timeout = 20000)
	public void brokenClipLeavesNoFileAndTheNextIsSavedWithItsInfoBlock() throws Exception {
		final byte[] clip = new byte[200000];
		// Each byte is its index mod 256, so shifted or missing data would not match.
		for (int i = 0; i < clip.length; i++) {
			clip[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Both paths announce the full 200000-byte length. The broken one stops after 1000
			// bytes, so the client receives a short body.
			exchange.sendResponseHeaders(200, clip.length);
			OutputStream body = exchange.getResponseBody();
			if (exchange.getRequestURI().getPath().equals("/clip/0002.mp4")) {
				body.write(clip);
			} else {
				// the first clip breaks off part way
				body.write(clip, 0, 1000);
				body.flush();
			}
			exchange.close();
		});
		server.start();
		try {
			// the clients bind with flags 0, so whoever adds a download creates the service
			Context app = RuntimeEnvironment.getApplication();
			app.bindService(new Intent(app, DownloadService.class), new Starter(), Context.BIND_AUTO_CREATE);
			Client client = new Client();
			// Idling the main looper delivers the pending binds before client.service is used.
			shadowOf(Looper.getMainLooper()).idle();
			// Only the file name differs: 0002.mp4 is served whole, and anything else is cut
			// short.
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip/";
			DownloadInfo info = new DownloadInfo();
			info.startTime = 1700000000;
			info.duration = 8000;
			info.thumbnail = new byte[] { 1, 2, 3, 4, 5 };
			info.streamVersion = 2;
			info.width = 1280;
			info.height = 720;
			client.service.addTask(base + "0001.mp4", info);
			client.service.addTask(base + "0002.mp4", info);

			// done once the download has reported 100% and the queue is empty again
			do {
				// The real sleep lets the download threads progress, and idling the looper
				// delivers their state changes to the Client.
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			} while (client.getState().current != null || client.getState().items.size() > 0
					|| client.maxProgress < 100);

			File[] files = new File(ThisApp.getVideoDir()).listFiles();
			// A single file means the broken clip left nothing behind.
			assertEquals(1, files.length);
			byte[] saved = new byte[(int) files[0].length()];
			FileInputStream in = new FileInputStream(files[0]);
			in.read(saved);
			in.close();
			// Only the first 200000 bytes are compared, since the info block follows the video
			// data in the same file.
			assertArrayEquals(clip, Arrays.copyOf(saved, clip.length));
			assertArrayEquals(info.thumbnail, ThumbnailFileIo.readJpeg(files[0]));
			FileMedia media = new FileMedia(files[0]);
			assertTrue(ThumbnailFileIo.readInfo(media));
			assertEquals(1280, media.slots[0].width);
			assertNull(client.getState().current);
			// unbound, the client is no longer the service's listener
			DownloadService service = client.service;
			client.unbind();
			// listeners is read by reflection because the field is not exposed. It must no longer
			// contain the client's listener after unbind.
			assertFalse(((java.util.List<?>) ReflectionHelpers.getField(service, "listeners")).contains(client.listener));
		} finally {
			server.stop(0);
		}
	}
}
