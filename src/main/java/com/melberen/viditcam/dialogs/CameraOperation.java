/*
 * Builds the camera actions popup menu from a layout and places it next to an anchor view. Each of
 * six buttons gets a listener object that is given this instance, and subclasses supply the six
 * abstract handlers. The constructor inflates and measures the menu, then obtains the PopupWindow
 * from the activity's showPopup; showAt later positions it. Browse, setup, power-off and reboot
 * are disabled when hostString is null.
 */
package com.melberen.viditcam.dialogs;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melberen.ccam.Camera;
import com.melberen.common.DisplayUtils;
import com.melberen.viditcam.R;
import com.melberen.viditcam.app.BaseActivity;

public abstract class CameraOperation {
	private final BaseActivity activity;
	
	public String ssid;
	public String hostString;

	final PopupWindow dialog;

	private View menuView;
	
	@SuppressLint("InflateParams")
	public CameraOperation(BaseActivity activity, Camera camera, String ssid, String hostString) {
		this.activity = activity;
		this.ssid = ssid;
		this.hostString = hostString;

		// content
		menuView = LayoutInflater.from(activity).inflate(R.layout.menu_camera_operations, null);

		// buttons
		Button btnBrowseVideo = (Button)menuView.findViewById(R.id.btnBrowseVideo);
		btnBrowseVideo.setOnClickListener(new BrowseVideoClickListener(this));
		// The null-host rule is applied per button; change password and Wi-Fi mode are never
		// disabled by it.
		if (hostString == null) btnBrowseVideo.setEnabled(false);

		Button btnSetup = (Button)menuView.findViewById(R.id.btnSetup);
		btnSetup.setOnClickListener(new SetupClickListener(this));
		if (hostString == null) btnSetup.setEnabled(false);

		Button btnChangePassword = (Button)menuView.findViewById(R.id.btnChangePassword);
		btnChangePassword.setOnClickListener(new ChangePasswordClickListener(this));

		Button btnPowerOff = (Button)menuView.findViewById(R.id.btnPowerOff);
		btnPowerOff.setOnClickListener(new PowerOffClickListener(this));
		if (hostString == null) btnPowerOff.setEnabled(false);

		Button btnReboot = (Button)menuView.findViewById(R.id.btnReboot);
		btnReboot.setOnClickListener(new RebootClickListener(this));
		if (hostString == null) btnReboot.setEnabled(false);

		Button btnWifiMode = (Button)menuView.findViewById(R.id.btnWifiMode);
		btnWifiMode.setOnClickListener(new WifiModeClickListener(this));
		// The Wi-Fi mode button and its separator stay visible only when a camera is given and its
		// wifiMode is not -1.
		boolean isSpca6330 = (camera != null && camera.getState().wifiMode != -1);
		if (!isSpca6330) {
			btnWifiMode.setVisibility(View.GONE);
			menuView.findViewById(R.id.separator2).setVisibility(View.GONE);
		}
		
		// popup
		menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		dialog = this.activity.showPopup(menuView);
	}

	protected abstract void onBrowseVideo(CameraOperation operation);
	
	protected abstract void onSetup(CameraOperation operation);

	protected abstract void onChangePassword(CameraOperation operation);

	protected abstract void onPowerOff(CameraOperation operation);

	protected abstract void onReboot(CameraOperation operation);
	
	protected abstract void onWifiMode(CameraOperation operation);

	public final void showAt(View at) {
		int[] pos = { 0, 0 };

		// Window coordinates, so the computed left and top are relative to the same window used by
		// showAtLocation.
		at.getLocationInWindow(pos);

		// screen size
		int screenWidth = DisplayUtils.getScreenWidth(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// An 8dp margin, converted to pixels, is kept from the right screen edge.
		int padding = (int)DisplayUtils.dpToPx(this.activity, 8);
		
		int left = pos[0];
		int top = pos[1];
		// Right-edge clamp: screen 1080, padding 24, popup width 400 and anchor left 800 give 1224
		// > 1080, so left becomes 656.
		if (left + dialog.getWidth() + padding > screenWidth) {
			left = screenWidth - padding - dialog.getWidth();
		}
		// Default placement is directly below the anchor.
		top += at.getHeight();
		// If that would run past the screen bottom, the popup goes above the anchor instead. With
		// anchor top 1700 and height 100, popup height 300 and screen 1920, top becomes 1400.
		if (top + dialog.getHeight() > screenHeight) {
			top = pos[1] - dialog.getHeight();
		}
		// NO_GRAVITY makes left and top absolute offsets rather than offsets from an edge.
		this.dialog.showAtLocation(at, Gravity.NO_GRAVITY, left, top);
	}

}
