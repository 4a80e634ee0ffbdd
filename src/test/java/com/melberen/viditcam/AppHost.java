/*
 * Gives the start command and the tests a shared set of static host helpers on Robolectric. They
 * fake the phone's Wi-Fi connection and poll a condition while the main looper advances in step
 * with real time. They also read what a screen shows, as text, as a PNG or as a poster's centre
 * pixel, and drag the clip strip. They act on the RuntimeEnvironment application or on the views
 * passed in.
 */
package com.melberen.viditcam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.vdb.SlideView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host side shared by the start command and the tests: the phone's Wi-Fi on this machine,
 * waiting while the main looper runs, and what a screen shows.
 */
public final class AppHost {
	/**
	 * The network name joinWifi reports; tests also pass it when adding a discovered camera.
	 */
	public static final String SSID = "CameraNet";

	/**
	 * Joins the phone to a Wi-Fi network whose address is this machine's loopback address.
	 */
	public static void joinWifi() {
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setNetworkId(1);
		// The shadow WifiManager then returns this info, so the app sees network 1 named SSID at
		// the loopback address.
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/**
	 * Runs the main looper in real time until the condition holds; false after timeoutMs.
	 */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// The deadline is checked only between polls, so a call can run up to one 50 ms round past
		// timeoutMs. A condition that already holds returns true at once without running the
		// looper.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The real sleep gives socket and worker threads time. idleFor then advances the main
			// looper by the same 50 ms of virtual time, so posted and delayed messages run.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return true;
	}

	/**
	 * the text of every shown TextView under view, one per line
	 */
	public static String screenText(View view) {
		StringBuilder text = new StringBuilder();
		collectText(view, text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses count too, and empty text adds no blank line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * draws the activity's window into a PNG file
	 */
	public static void writePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because Bitmap.createBitmap rejects a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Parent directories are created so a new output path can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Draws the activity's window each time round until the condition holds (lists ask for what
	 * their drawn rows show); false after 10 s.
	 */
	public static boolean drawnUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
		return runUntil(() -> {
			View root = activity.getWindow().getDecorView();
			// Drawn afresh each round into a throwaway bitmap, so views that update only when
			// drawn are current when the condition runs.
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			return condition.getAsBoolean();
		}, 10000);
	}

	/**
	 * drags the clip player's strip left by a quarter picture (2.5 s of its clip); the distance
	 */
	public static float dragStrip(SlideView strip) {
		float x = strip.getWidth() / 2f;
		// dx is a quarter of getPageStride. The strip is touched at its horizontal centre, 10 px
		// from the top.
		float dx = strip.getPageStride() / 4f;
		long t = SystemClock.uptimeMillis();
		// Sends four events: down at x, moves to x − dx/2 and x − dx, and up at x − dx, since
		// min(i, 2) holds the last step. For a 400-wide strip with stride 400, dx is 100 and x
		// runs 200, 150, 100, 100.
		for (int i = 0; i <= 3; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and are spaced 10 ms apart, so they form one gesture.
			strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x - dx * Math.min(i, 2) / 2, 10, 0));
		}
		return dx;
	}

	/**
	 * a 160x90 JPEG of one colour
	 */
	public static byte[] jpeg(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 90; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/**
	 * the centre pixel of the row's poster when it shows a thumbnail, else 0
	 */
	public static int poster(ListView list, int row) {
		// row indexes the list's child views, so 0 is the first row on screen, not adapter
		// position 0. A row that is not on screen gives 0.
		View child = list.getChildAt(row);
		Drawable d = child == null ? null : ((ImageView) child.findViewById(R.id.posterView)).getDrawable();
		// A drawable that is missing or is not a BitmapDrawable also gives 0.
		if (!(d instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Returns the ARGB colour of the bitmap's centre pixel.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}
}
