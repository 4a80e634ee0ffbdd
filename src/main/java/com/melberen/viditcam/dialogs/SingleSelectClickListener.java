/*
 * Handles a click on one generated option. The view id minus one indexes the values list, and a
 * value different from the current one goes to onOptionSelected. The dialog then closes unless
 * keepOpenOnSelect is set.
 */
package com.melberen.viditcam.dialogs;

import android.view.View;

final class SingleSelectClickListener implements View.OnClickListener {

	final SingleSelectDialog dialog;

	SingleSelectClickListener(SingleSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int i = view.getId() - 1;
		if (i >= 0 && i < dialog.values.size()) {
			int value = dialog.values.get(i);
			// Example: with selectedValue 5, clicking the option holding 5 reports nothing.
			if (value != dialog.selectedValue)
				dialog.onOptionSelected(value);
		}
		if (!dialog.keepOpenOnSelect) {
			dialog.dismiss();
		}
	}

}
