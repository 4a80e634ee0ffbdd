/*
 * Asks for a password for the given network name, with a checkbox to reveal it and a middle button
 * to scan a QR code instead. PasswordTextWatcher copies each edit into password and re-checks the
 * OK button, which stays disabled below eight characters. OK hands ssid and password to onOk, and
 * the middle button calls onScan.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melberen.viditcam.R;

public abstract class PasswordDialog extends BaseDialog {

	private String ssid;
	public String initialPassword;
	/**
	 * Null until the field is first edited, which keeps OK disabled.
	 */
	String password;

	public boolean showPassword;

	public PasswordDialog(Activity activity, String ssid, String initialPassword, boolean showPassword) {
		super(activity);

		this.ssid = ssid;
		this.initialPassword = initialPassword;
		this.showPassword = showPassword;

		setLayout(R.layout.dialog_get_password);
		setButtonMode(BUTTONS_OK_CANCEL);
		setMiddleButton(R.string.btn_scan_qrcode);
	}

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		passwordField = (EditText) view.findViewById(R.id.editText1);
		passwordField.addTextChangedListener(new PasswordTextWatcher(this));

		// In OK/cancel mode the left button is OK, and show has already set it up before
		// bindContent runs.
		okButton = dialog.getLeftButton();
		CheckBox checkPw = (CheckBox) view.findViewById(R.id.checkBox1);
		checkPw.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

		// Runs before the initial text is set, so OK starts disabled; the setText below goes
		// through the watcher and enables OK if the initial password is long enough.
		updateOkState();
		// setChecked fires the visibility listener only if the box changes; unchecked, the field
		// keeps its layout's password input type.
		checkPw.setChecked(showPassword);
		if (initialPassword != null) {
			passwordField.setText(initialPassword);
			// Selecting everything lets typing replace the prefilled password.
			passwordField.selectAll();
		}
	}

	public abstract void onScan(PasswordDialog dialog);

	public abstract void onOk(PasswordDialog dialog, String ssid, String password);

	@Override
	protected final void onConfirm() {
		// Reached only through the enabled OK button, so password has at least eight characters
		// here.
		onOk(PasswordDialog.this, ssid, password);
	}

	@Override
	protected final void onNeutral() {
		onScan(PasswordDialog.this);
	}

	final void updateOkState() {
		// Example: "abcdefg" (7 characters) disables OK, while "abcdefgh" (8 characters) enables
		// it.
		okButton.setEnabled(password != null && password.length() >= 8);
	}

	final void setPasswordVisible(boolean visible) {
		if (visible) {
			// HideReturnsTransformationMethod shows the text as typed, and
			// PasswordTransformationMethod masks it.
			passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	private Button okButton;
	EditText passwordField;

}
