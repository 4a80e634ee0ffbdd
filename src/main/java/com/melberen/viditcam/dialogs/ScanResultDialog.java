/*
 * Shows the result of a barcode scan: a recognised camera's name and model with yes/no buttons, or
 * an unknown device name with only OK. Confirming sets confirmed and calls onOk. Any dismissal
 * then calls onClosed, where isConfirmed tells a yes apart from other ways of closing.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melberen.viditcam.R;

public abstract class ScanResultDialog extends BaseDialog {

	private boolean confirmed;

	private final String cameraName;
	private final String cameraModel;
	private final String unknownName;
	/**
	 * Chosen once in the constructor; both the layout and bindContent branch on it.
	 */
	private final boolean scanOk;

	public ScanResultDialog(Activity activity, String cameraName, String cameraModel, String unknownName, boolean scanOk) {
		super(activity);
		this.cameraName = cameraName;
		this.cameraModel = cameraModel;
		this.unknownName = unknownName;
		this.scanOk = scanOk;
		this.confirmed = false;

		setTitle(R.string.title_scan_result);
		if (scanOk) {
			setLayout(R.layout.dialog_barcode_scan_ok);
			setButtonMode(BUTTONS_YES_NO);
		} else {
			setLayout(R.layout.dialog_unknown_device);
			// In BUTTONS_OK mode the left button only closes, so onOk never runs and confirmed
			// stays false.
			setButtonMode(BUTTONS_OK);
		}
	}

	public abstract void onOk();

	public abstract void onClosed(ScanResultDialog dialog);

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		if (scanOk) {
			TextView vCameraName = (TextView) view.findViewById(R.id.textCameraName);
			TextView vCameraModel = (TextView) view.findViewById(R.id.textView6);
			vCameraName.setText(cameraName);
			vCameraModel.setText(cameraModel);
		} else {
			TextView vCameraName = (TextView) view.findViewById(R.id.textCameraName);
			vCameraName.setText(unknownName);
		}
	}

	@Override
	protected final void onConfirm() {
		// Set before onOk, and the dismissal that follows the click reports it through onClosed.
		confirmed = true;
		onOk();
	}

	@Override
	protected final void onDismissed() {
		onClosed(this);
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

}
