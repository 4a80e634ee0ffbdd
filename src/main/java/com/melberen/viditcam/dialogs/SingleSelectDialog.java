/*
 * Builds a radio list from the options added with addOption and reports the chosen value to the
 * subclass. labels and values are parallel lists with one entry each per option. Option i gets
 * view id i + 1, which SingleSelectClickListener maps back to its value.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melberen.viditcam.R;

import java.util.ArrayList;

public abstract class SingleSelectDialog extends BaseDialog {

	/**
	 * Defaults to -1, so no option starts checked unless setSelectedValue ran before show or an
	 * option holds -1.
	 */
	protected int selectedValue = -1;

	protected boolean keepOpenOnSelect;

	public SingleSelectDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		dialog.clearContentPadding();

		RadioGroup radio = (RadioGroup) view.findViewById(R.id.radioGroup1);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final LayoutInflater inf = LayoutInflater.from(dialog.getContext());
		for (int i = 0; i < labels.size(); i++) {
			RadioButton btn = (RadioButton) inf.inflate(R.layout.item_single_sel, radio, false);
			btn.setText(labels.get(i));
			// Ids start at 1, and the listener subtracts one: id 3 maps to values.get(2).
			btn.setId(i + 1);
			btn.setOnClickListener(itemClickListener);
			radio.addView(btn, lp);

			int value = values.get(i);
			// An option whose value equals selectedValue starts checked.
			if (value == selectedValue)
				btn.setChecked(true);
		}
	}

	protected abstract void onOptionSelected(int value);

	private View.OnClickListener itemClickListener = new SingleSelectClickListener(this);

	protected ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
	protected ArrayList<Integer> values = new ArrayList<Integer>();

	/**
	 * Options must be added before show, since bindContent reads the lists when it builds the
	 * buttons.
	 */
	public final void addOption(CharSequence label, int value) {
		labels.add(label);
		values.add(value);
	}

	public final void setSelectedValue(int value) {
		selectedValue = value;
	}

	@Override
	public void show() {
		// The layout is forced here, so any layout set earlier is overwritten.
		setLayout(R.layout.dialog_single_select);
		super.show();
	}

}
