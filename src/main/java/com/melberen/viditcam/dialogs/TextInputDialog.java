/*
 * Edits a camera name: the field starts with initialName selected, and OK reports the text to
 * onNameChanged only when it differs from initialName.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.melberen.viditcam.R;

public abstract class TextInputDialog extends BaseDialog {

	protected EditText editText;
	protected final String initialName;

	public TextInputDialog(Activity activity, String initialName) {
		super(activity);
		this.initialName = initialName;

		setLayout(R.layout.dialog_get_camera_name);
		setButtonMode(BUTTONS_OK_CANCEL);
	}

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		editText = (EditText) view.findViewById(R.id.editText1);
		editText.setHint(R.string.lable_camera_noname);
		// initialName must not be null; an empty name leaves the field empty so the hint shows.
		if (initialName.length() > 0) {
			editText.setText(initialName);
			editText.selectAll();
		}
	}

	public abstract void onNameChanged(String name);

	@Override
	protected final void onConfirm() {
		String name = editText.getText().toString();
		// Example: an initial "Cam" with text "Cam" gives no callback, while an emptied field
		// reports "".
		if (!name.equals(initialName)) {
			onNameChanged(name);
		}
	}

}
