/*
 * Shows one camera's settings and sends changes to it through its controller. Dialogs and click
 * listeners get this activity and call back into it. The name, clock, resolution, quality and
 * colour-mode changes go out at once, while the mode and group buttons only change pendingFlags
 * and pendingGroup until onSaveCameraInfo. The camera is attached in onStarted and detached in
 * onStopped, and every redraw funnels through refreshCameraInfo.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melberen.ccam.Camera;
import com.melberen.ccam.SessionListener;
import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.R;

/**
 * The setup of one camera: its information, its name, clock, resolution, quality and colour mode,
 * each sent at once; the record flags (mode buttons) and setting 2.23 (group buttons) under "more"
 * are chosen first and sent by save.
 */
public class CameraSetupActivity extends BaseActivity {

	/**
	 * Set in onStarted and cleared by detachCamera; the dialogs test it for null before sending.
	 */
	Camera camera;
	/**
	 * One instance, so the removeListener in detachCamera matches the addListener in onStarted.
	 */
	private final SessionListener sessionListener = new CameraSetupListener(this);
	private TextView nameView;
	private TextView modelView;
	private TextView firmwareView;
	private TextView formatView;
	private TextView contrastView;
	private TextView exposureView;
	private View moreGroup;
	private CompoundButton mode2;
	private CompoundButton mode4;
	private CompoundButton mode8;
	private CompoundButton group1;
	private CompoundButton group2;
	// chosen with the mode and group buttons and not saved yet; -1 shows the camera's value
	private int pendingFlags = -1;
	private int pendingGroup = -1;

	final void detachCamera() {
		if (camera != null) {
			camera.removeListener(sessionListener);
			camera = null;
		}
	}

	final void refreshCameraInfo() {
		final StateHolder state = Camera.stateOf(camera);
		nameView.setText(getString(R.string.lable_setup_name, getDisplayName(state)));
		modelView.setText(getString(R.string.lable_setup_model, state.model));
		firmwareView.setText(getString(R.string.lable_setup_firmware, state.firmwareVersion));
		onSetupFormatChanged();
		onSetupContrastChanged();
		onSetupExposureChanged();
		// A pending choice wins over the camera's value; a negative stored recordFlags becomes 0,
		// which leaves every mode box unchecked.
		final int flags = pendingFlags != -1 ? pendingFlags : Math.max(state.recordFlags, 0);
		mode2.setChecked((flags & 2) != 0);
		mode4.setChecked((flags & 4) != 0);
		mode8.setChecked((flags & 8) != 0);
		// Only 1 and 2 check a button; any other channel count leaves both group buttons
		// unchecked.
		final int group = pendingGroup != -1 ? pendingGroup : state.channels;
		group1.setChecked(group == 1);
		group2.setChecked(group == 2);
	}

	/**
	 * With labels {name, a, b}, value 1 gives labels[2], which is b; value -1 or 2 falls outside
	 * the range and gives the setting name with no value text.
	 */
	private String valueText(int arrayId, int value) {
		final String[] labels = getResources().getStringArray(arrayId);
		// entry 0 names the setting, entry value + 1 labels the value
		final String text = value >= 0 && value + 1 < labels.length ? labels[value + 1] : "";
		return getString(R.string.lable_setup_value, labels[0], text);
	}

	final void onSetupFormatChanged() {
		formatView.setText(valueText(R.array.resolution, Camera.stateOf(camera).format));
	}

	final void onSetupContrastChanged() {
		contrastView.setText(valueText(R.array.quality, Camera.stateOf(camera).contrast));
	}

	final void onSetupExposureChanged() {
		exposureView.setText(valueText(R.array.colormode, Camera.stateOf(camera).exposure));
	}

	/**
	 * These dialogs read camera.getState() directly, so they are only opened while a camera is
	 * attached.
	 */
	final void showNameDialog() {
		new CameraNameDialog(this, this, camera.getState().name).show();
	}

	final void showSyncTimeDialog() {
		new CameraSyncTimeDialog(this, this).show();
	}

	final void showFormatDialog() {
		new CameraResolutionDialog(this, this, camera.getState()).show();
	}

	final void showContrastDialog() {
		new CameraQualityDialog(this, this, camera.getState()).show();
	}

	final void showExposureDialog() {
		new CameraColorModeDialog(this, this, camera.getState()).show();
	}

	/**
	 * switches one bit of the record flags to be saved
	 */
	final void setMode(int mode) {
		// XOR flips one bit of the pending flags, which start from the camera's flags. For
		// example, stored 6 and setMode(4) give 6 ^ 4 = 2, and a second setMode(4) gives 6 again.
		pendingFlags = (pendingFlags != -1 ? pendingFlags : Math.max(Camera.stateOf(camera).recordFlags, 0)) ^ mode;
		refreshCameraInfo();
	}

	final void selectGroup(int group) {
		pendingGroup = group;
		refreshCameraInfo();
	}

	/**
	 * Sends the chosen record flags and group and requests them back; like the dialogs, it sets
	 * the local state at once.
	 */
	final void onSaveCameraInfo() {
		if (camera != null) {
			if (pendingFlags != -1) {
				camera.getController().setRecordFlags(pendingFlags);
				camera.getController().requestRecordFlags();
				// The state is updated before any reply, so the refresh below shows the saved
				// values.
				camera.getState().recordFlags = pendingFlags;
			}
			if (pendingGroup != -1) {
				camera.getController().setChannels(pendingGroup);
				camera.getController().requestChannels();
				camera.getState().channels = pendingGroup;
			}
		}
		// Pending choices are cleared even with no camera, so unsaved picks are dropped and the
		// buttons fall back to the camera's values.
		pendingFlags = -1;
		pendingGroup = -1;
		refreshCameraInfo();
	}

	final void onMoreClicked() {
		// Each click toggles the extra settings between shown and gone.
		moreGroup.setVisibility(moreGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	protected final void initViews() {
		// Each clickable view gets a listener object that holds this activity and calls the
		// matching method here.
		setContentView(R.layout.activity_camera_setup);
		nameView = (TextView) findViewById(R.id.btnName);
		nameView.setOnClickListener(new SetupNameClickListener(this));
		modelView = (TextView) findViewById(R.id.textModel);
		firmwareView = (TextView) findViewById(R.id.textFirmware);
		formatView = (TextView) findViewById(R.id.btnResolution);
		formatView.setOnClickListener(new SetupFormatClickListener(this));
		contrastView = (TextView) findViewById(R.id.btnQuality);
		contrastView.setOnClickListener(new SetupContrastClickListener(this));
		exposureView = (TextView) findViewById(R.id.btnColorMode);
		exposureView.setOnClickListener(new SetupExposureClickListener(this));
		findViewById(R.id.btnSyncTime).setOnClickListener(new SetupSyncTimeClickListener(this));
		findViewById(R.id.btnMore).setOnClickListener(new SetupMoreClickListener(this));
		moreGroup = findViewById(R.id.groupMore);
		mode2 = (CompoundButton) findViewById(R.id.checkMode2);
		mode2.setOnClickListener(new SetupModeBit2ClickListener(this));
		mode4 = (CompoundButton) findViewById(R.id.checkMode4);
		mode4.setOnClickListener(new SetupModeBit4ClickListener(this));
		mode8 = (CompoundButton) findViewById(R.id.checkMode8);
		mode8.setOnClickListener(new SetupModeBit8ClickListener(this));
		group1 = (CompoundButton) findViewById(R.id.radioSetupGroup1);
		group1.setOnClickListener(new SetupGroup1ClickListener(this));
		group2 = (CompoundButton) findViewById(R.id.radioSetupGroup2);
		group2.setOnClickListener(new SetupGroup2ClickListener(this));
		findViewById(R.id.btnSave).setOnClickListener(new SetupSaveClickListener(this));
	}

	@Override
	protected final void onStarted() {
		// With no camera in the intent the activity finishes, and no listener is added.
		camera = getCameraFromIntent();
		if (camera == null) {
			finish();
		} else {
			camera.addListener(sessionListener);
		}
	}

	@Override
	protected final void onStopped() {
		// Clearing the camera makes the dialogs ignore picks that arrive after the stop.
		detachCamera();
	}

	@Override
	protected final void refreshLayout() {
		refreshCameraInfo();
	}
}
