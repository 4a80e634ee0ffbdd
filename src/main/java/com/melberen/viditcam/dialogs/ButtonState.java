/*
 * Holds the label, icon and visibility for one title, message or button view. A state becomes
 * visible only once it is given a text, and apply copies it onto the view or hides the view.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;
import android.widget.TextView;

final class ButtonState {

	boolean visible;
	int iconRes;
	int textRes;
	CharSequence text;

	final void setTextRes(int resId) {
		this.textRes = resId;
		this.visible = true;
	}

	final void apply(TextView view) {
		if (this.visible) {
			// A CharSequence text wins over a resource id when both are set.
			if (this.text != null) {
				view.setText(this.text);
			} else {
				view.setText(this.textRes);
			}
			if (this.iconRes != 0) {
				view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}

	final void setText(CharSequence text) {
		this.text = text;
		this.visible = true;
	}

}
