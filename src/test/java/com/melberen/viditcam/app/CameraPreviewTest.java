package com.melberen.viditcam.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melberen.ccam.Camera;
import com.melberen.viditcam.AppHost;
import com.melberen.viditcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;

import stubs.camera.CameraStandIn;

/**
 * The preview screen of a connected camera shows the camera's MJPEG stream, and its record button
 * starts the camera recording.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewTest {

	@Test
	public void previewShowsStreamAndRecordButtonRecords() throws Exception {
		CameraStandIn standIn = new CameraStandIn("Front door");
		standIn.start();
		try {
			ThisApp app = (ThisApp) RuntimeEnvironment.getApplication();
			app.getCameraManager().addDiscoveredCamera(AppHost.SSID, InetAddress.getLoopbackAddress(), standIn.getPort());
			Camera camera = app.getCameraManager().findCamera(AppHost.SSID, InetAddress.getLoopbackAddress().getHostAddress());
			assertTrue(AppHost.runUntil(() -> camera.getStatus() == Camera.STATUS_CONNECTED, 10000));

			Intent intent = new Intent(app, CameraPreviewActivity.class)
					.putExtra("ssid", camera.getSsid())
					.putExtra("hostString", camera.getHostString());
			CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
			View preview = ((ViewGroup) activity.findViewById(R.id.mjpegViewHolder)).getChildAt(0);
			// the stand-in's frames are dark grey where the preview background is darker still
			assertTrue(AppHost.runUntil(() -> Color.red(centrePixel(preview)) > 0x38, 10000));

			assertTrue(AppHost.runUntil(() -> camera.getState().mode == CameraStandIn.MODE_IDLE, 10000));
			activity.findViewById(R.id.imageButton1).performClick();
			assertTrue(AppHost.runUntil(() -> standIn.getMode() == CameraStandIn.MODE_RECORDING, 10000));
		} finally {
			standIn.stop();
		}
	}

	private static int centrePixel(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 4);
	}
}
