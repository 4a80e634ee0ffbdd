/*
 * Robolectric test of ResolutionDialog, built from a StateHolder whose formatMask chooses which
 * resolution options appear and whose format chooses the checked one. An anonymous subclass
 * records every value passed to onResolutionSelected.
 */
package com.melberen.viditcam.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melberen.ccam.StateHolder;
import com.melberen.viditcam.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleSelectDialogTest {

	/**
	 * Only the options whose bit is set in the supported mask are offered, labelled by the array
	 * entry after their index; the current one is checked and re-picking it reports nothing.
	 */
	@Test
	public void resolutionOptionsFollowMask() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StateHolder state = new StateHolder();
		// Mask 0b1010 has bits 1 and 3 set, so exactly two radio buttons appear, for options 1 and
		// 3. They are labelled labels[2] and labels[4], and format 3 makes the second one checked.
		state.formatMask = 0b1010;
		state.format = 3;
		final List<Integer> picked = new ArrayList<Integer>();
		ResolutionDialog d = new ResolutionDialog(activity, state) {
			@Override
			protected void onResolutionSelected(int resolution) {
				picked.add(resolution);
			}
		};
		d.show();

		String[] labels = activity.getResources().getStringArray(R.array.resolution);
		RadioGroup group = (RadioGroup) d.dialog.contentView.findViewById(R.id.radioGroup1);
		assertEquals(2, group.getChildCount());
		RadioButton first = (RadioButton) group.getChildAt(0);
		RadioButton second = (RadioButton) group.getChildAt(1);
		assertEquals(labels[2], first.getText().toString());
		assertEquals(labels[4], second.getText().toString());
		assertFalse(first.isChecked());
		assertTrue(second.isChecked());

		// Clicking the already checked option adds nothing to picked. Clicking the other one
		// reports its option index 1, not its position 0 or its label, and closes the dialog.
		second.performClick();
		assertTrue(picked.isEmpty());
		first.performClick();
		assertEquals(1, picked.size());
		assertEquals(1, (int) picked.get(0));
		assertFalse(d.dialog.isShowing());
	}
}
