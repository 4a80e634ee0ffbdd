/*
 * Converts dp, sp and screen measures to pixels from the context's display metrics, and turns
 * SSIDs and sizes into the text the lists show. All methods are static and keep no state.
 */
package com.melberen.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Static helpers for sizes on screen and for the text shown in lists.
 */
public final class DisplayUtils {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static float dpToPx(Context context, int dp) {
		// 16 dp at a density of 2.0 gives 32.0 px; the result is not rounded.
		return dp * getDensity(context);
	}

	/**
	 * Text sizes are scaled sp, so they follow the user's font size.
	 */
	public static float toPixels(Context context, int sp) {
		// At the default font scale 14 sp equals 14 dp; a larger font setting scales it further.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * The bounds of view in the coordinates of relativeTo, both taken from their places in the
	 * window.
	 */
	public static void getRelativeRect(View view, View relativeTo, Rect result) {
		int[] pos = { 0, 0 };
		int[] origin = { 0, 0 };
		view.getLocationInWindow(pos);
		relativeTo.getLocationInWindow(origin);
		// With view at (120, 300) and relativeTo at (20, 100) in the window, the rect starts at
		// (100, 200) and spans the view's width and height.
		result.left = pos[0] - origin[0];
		result.top = pos[1] - origin[1];
		result.right = result.left + view.getWidth();
		result.bottom = result.top + view.getHeight();
	}

	/**
	 * WifiConfiguration and WifiInfo give the SSID in double quotes; "abc" becomes abc. Null stays
	 * null.
	 */
	public static String unquote(String ssid) {
		// A lone quote has length 1 and is returned as it is.
		if ((ssid != null) && (ssid.length() >= 2) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * A network without a name (hidden) has nothing to show and gives null.
	 */
	public static String formatSsid(String ssid) {
		ssid = unquote(ssid);
		// A quoted empty name unquotes to an empty string and also gives null.
		if ((ssid == null) || (ssid.length() == 0)) {
			return null;
		}
		return ssid;
	}

	/**
	 * The size is in thousands of bytes: 800 gives 800 KB, 2500 gives 2.5 MB and 1250000 gives
	 * 1.25 GB.
	 */
	public static String formatSize(int kilobytes) {
		// Steps are decimal, 1000 rather than 1024, and Locale.US keeps the point as the decimal
		// mark.
		if (kilobytes < 1000) {
			return kilobytes + " KB";
		}
		if (kilobytes < 1000000) {
			return String.format(Locale.US, "%.1f MB", kilobytes / 1000.0);
		}
		return String.format(Locale.US, "%.2f GB", kilobytes / 1000000.0);
	}
}
