/*
 * Scanning runs as a chain of callbacks. updatePreview opens the phone camera, onViewClicked asks
 * it to focus, onAddCameraDone either takes one preview frame or focuses again, and updateData
 * decodes that frame or loops back. A decoded code fills ssid and password, which
 * onDialogConfirmed hands to a new AddCameraScanner. The fields scanner and currentConnection mark
 * the one attempt whose results still count, and onConnectionComplete or onConnectionError end it.
 */
package com.melberen.viditcam.app;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melberen.ccam.ConnectionListener;
import com.melberen.ccam.Session;
import com.melberen.viditcam.R;

import java.io.IOException;

/**
 * Adds a camera from the code it shows: the phone's camera previews, the scan button focuses it
 * and takes a frame, and the code read from the frame names the camera's Wi-Fi network and its
 * password. Once confirmed, the phone joins that network, looks there for the camera announcing
 * the network's name, and lists and connects it; the screen closes when it is connected.
 */
public class AddCameraActivity extends BaseActivity {
	/**
	 * Read by updatePreview together with started to decide whether the phone camera should be
	 * open.
	 */
	boolean surfaceAvailable;
	/** the listener of the attempt in progress; results of any other are dropped */
	ConnectionListener currentConnection;
	AddCameraScanner scanner;
	/**
	 * Null whenever the preview is stopped; every scan step checks it, so callbacks that arrive
	 * after release do nothing.
	 */
	Camera phoneCamera;
	private SurfaceView previewView;
	private TextView statusText;
	private final AddCameraCallback scanCallback = new AddCameraCallback(this);
	/**
	 * ssid and password hold the last decoded code until onDialogConfirmed uses them; ssid is null
	 * when the code named no network.
	 */
	private String ssid;
	private String password;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_add_camera);
		previewView = (SurfaceView) findViewById(R.id.previewSurface);
		previewView.getHolder().addCallback(new PreviewSurfaceCallback(this));
		statusText = (TextView) findViewById(R.id.textStatus);
		findViewById(R.id.btnScan).setOnClickListener(new AddCameraClickListener(this));
	}

	@Override
	protected final void onStarted() {
		updatePreview();
	}

	@Override
	protected final void onStopped() {
		updatePreview();
	}

	@Override
	protected final void releaseResources() {
		// Stops the pending attempt's search and unregisters it, so no later Wi-Fi change reaches
		// a closed screen.
		if (scanner != null) {
			scanner.stop();
			app.removeWifiCallback(scanner, true);
			scanner = null;
		}
	}

	/**
	 * The phone's camera previews while the screen is started and its surface exists.
	 */
	final void updatePreview() {
		if (surfaceAvailable && started) {
			// Opening only when no camera is held keeps repeated start or surface events from
			// opening it twice.
			if (phoneCamera == null) {
				phoneCamera = Camera.open();
				try {
					phoneCamera.setPreviewDisplay(previewView.getHolder());
				} catch (IOException e) {
					// A failed display is only logged; startPreview still runs.
					Log.w("AddCamera", "no preview: " + e);
				}
				phoneCamera.startPreview();
			}
		} else if (phoneCamera != null) {
			// Stopped and released as soon as either condition drops, so the device camera is not
			// held while the screen is stopped.
			phoneCamera.stopPreview();
			phoneCamera.release();
			phoneCamera = null;
		}
	}

	/**
	 * the scan button focuses the phone's camera
	 */
	final void onViewClicked(View view) {
		if (view.getId() == R.id.btnScan && phoneCamera != null) {
			phoneCamera.autoFocus(scanCallback);
		}
	}

	/**
	 * In focus, one frame is taken; else it focuses again.
	 */
	final void onAddCameraDone(boolean focused) {
		if (phoneCamera != null) {
			if (focused) {
				phoneCamera.setOneShotPreviewCallback(scanCallback);
			} else {
				phoneCamera.autoFocus(scanCallback);
			}
		}
	}

	/**
	 * Reads the QR code in a frame of width x height (NV21: the luminance comes first); a frame
	 * without one takes another.
	 */
	static void updateData(AddCameraActivity activity, int width, int height, byte[] frame) {
		// The first width*height bytes of the frame are read as the luminance plane, with no crop
		// offset; for a 640x480 frame that is the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
		try {
			activity.showScanResult(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (ReaderException e) {
			// A frame without a readable code counts as focused, so onAddCameraDone takes another
			// frame at once without focusing again.
			activity.onAddCameraDone(true);
		}
	}

	/**
	 * A Wi-Fi network code (WIFI:S:ssid;T:WPA;P:password;;) names the camera's network, which the
	 * camera is known by; any other text is shown as an unknown device.
	 */
	private void showScanResult(String text) {
		// Both values are reset on every scan, so an earlier code's values never carry over; a
		// code without a P: field means an empty password.
		ssid = null;
		password = "";
		if (text.startsWith("WIFI:")) {
			// For WIFI:S:cam1;T:WPA;P:abc;; the fields after the prefix are S:cam1, T:WPA and
			// P:abc, which gives ssid cam1 and password abc; the T: field is ignored.
			for (String field : text.substring(5).split(";")) {
				if (field.startsWith("S:")) {
					ssid = field.substring(2);
				} else if (field.startsWith("P:")) {
					password = field.substring(2);
				}
			}
		}
		// The raw text goes to the dialog as its fourth argument, and the last argument is true
		// only when an SSID was read.
		new AddCameraScanResultDialog(this, this, ssid, password, text, ssid != null).show();
	}

	/**
	 * Starts a new attempt, replacing any other: the phone joins the camera's network, where the
	 * scanner then looks for the camera.
	 */
	final void onDialogConfirmed() {
		// The scanner field is switched to the new scanner before the old one is stopped. Any
		// result the old search still posts then fails the scanner == this check in
		// AddCameraScanner.run.
		AddCameraScanner old = scanner;
		currentConnection = new ConnectionCallback(this);
		scanner = new AddCameraScanner(this, ssid, currentConnection);
		app.addWifiCallback(scanner).connect(ssid, password);
		if (old != null) {
			old.stop();
			app.removeWifiCallback(old, true);
		}
		statusText.setText(getString(R.string.msg_add_camera_joining, ssid));
	}

	final void cancelSetup() {
		statusText.setText(R.string.msg_add_camera_cancelled);
	}

	/**
	 * the camera is listed and connected: back to the camera list
	 */
	final void onConnectionComplete() {
		currentConnection = null;
		finish();
	}

	/**
	 * A camera found that did not connect leaves the list again.
	 */
	final void onConnectionError(String cameraSsid) {
		currentConnection = null;
		// address is set only once a camera was found, so an attempt that failed before discovery
		// has nothing to remove from the session.
		if (scanner.address != null) {
			Session session = app.getCameraManager();
			session.removeCamera(session.findCamera(cameraSsid, scanner.address.getHostAddress()));
		}
		statusText.setText(getString(R.string.msg_add_camera_failed, cameraSsid));
	}
}
