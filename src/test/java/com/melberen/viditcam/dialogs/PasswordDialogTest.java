/*
 * Robolectric test of PasswordDialog, built for ssid "HomeNet" with showPassword false, through an
 * anonymous subclass whose onOk stores what it receives. It checks three things: the check box
 * switches the field between masked and plain text, the left button is enabled only once the text
 * reaches eight characters, and clicking it reports the ssid and the typed password.
 */
package com.melberen.viditcam.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melberen.viditcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordDialogTest {

	@Test
	public void okNeedsEightCharactersAndReportsSsidAndPassword() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A final array lets the anonymous subclass's onOk hand both values back to the test
		// method: slot 0 is the ssid and slot 1 is the password.
		final String[] result = new String[2];
		PasswordDialog d = new PasswordDialog(activity, "HomeNet", null, false) {
			@Override
			public void onScan(PasswordDialog dialog) {
			}

			@Override
			public void onOk(PasswordDialog dialog, String ssid, String password) {
				result[0] = ssid;
				result[1] = password;
			}
		};
		d.show();

		EditText field = (EditText) d.dialog.contentView.findViewById(R.id.editText1);
		CheckBox check = (CheckBox) d.dialog.contentView.findViewById(R.id.checkBox1);
		Button ok = d.dialog.getLeftButton();

		// shown with showPassword false, the box starts unchecked and the password masked until
		// it is checked
		assertFalse(check.isChecked());
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		check.setChecked(true);
		assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);

		// Seven characters leave OK disabled and eight enable it, so eight is the minimum length.
		// Setting the text alone is enough to change the button state.
		field.setText("abc1234");
		assertFalse(ok.isEnabled());
		field.setText("abc12345");
		assertTrue(ok.isEnabled());

		ok.performClick();
		assertEquals("HomeNet", result[0]);
		assertEquals("abc12345", result[1]);
	}
}
