/*
 * Robolectric tests that drive BaseDialog through Recorder, a subclass that counts calls to its
 * three hooks. Each test builds a fresh activity and shows the dialog in one button mode. It
 * checks the buttons and the message in the dialog's content view and clicks one button. It then
 * idles the main looper, so work the click queued runs before the counters and isShowing are read.
 */
package com.melberen.viditcam.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melberen.viditcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

	/**
	 * Each override only increments its counter, so a test can assert exactly how often a hook
	 * fired. For example, one OK click gives confirmed 1 and dismissed 1.
	 */
	static final class Recorder extends BaseDialog {
		int confirmed, neutral, dismissed;

		Recorder(Activity activity) {
			super(activity);
		}

		@Override
		protected void onConfirm() {
			confirmed++;
		}

		@Override
		protected void onNeutral() {
			neutral++;
		}

		@Override
		protected void onDismissed() {
			dismissed++;
		}
	}

	/**
	 * The message and button mode are both set before show(). Each call uses its own newly set-up
	 * activity, so no two tests share a dialog or window.
	 */
	private static Recorder show(int mode) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder d = new Recorder(activity);
		d.setMessage("message");
		d.setButtonMode(mode);
		d.show();
		return d;
	}

	private static Button button(BaseDialog d, int id) {
		return (Button) d.dialog.contentView.findViewById(id);
	}

	@Test
	public void okCancelConfirmsOnLeftAndCloses() {
		Recorder d = show(BaseDialog.BUTTONS_OK_CANCEL);
		Button left = button(d, R.id.dlgLeftButton);
		assertEquals(d.context.getString(android.R.string.ok), left.getText().toString());
		assertEquals(d.context.getString(android.R.string.cancel), button(d, R.id.dlgRightButton).getText().toString());
		assertEquals(View.GONE, button(d, R.id.dlgMiddleButton).getVisibility());
		assertEquals("message", ((TextView) d.dialog.contentView.findViewById(R.id.textMsg)).getText().toString());

		left.performClick();
		// Without this idle, anything the click queued on the main looper would not yet have run
		// when the asserts below read the counters and isShowing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, d.confirmed);
		assertEquals(1, d.dismissed);
		assertFalse(d.dialog.isShowing());
	}

	/** The plain message box: one OK button that only closes. */
	@Test
	public void okModeOnlyCloses() {
		Recorder d = show(BaseDialog.BUTTONS_OK);
		assertEquals(View.GONE, button(d, R.id.dlgRightButton).getVisibility());
		assertTrue(d.dialog.isShowing());

		button(d, R.id.dlgLeftButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Zero here, together with dismissed 1, separates this mode from BUTTONS_OK_CANCEL, where
		// the same left button also calls onConfirm.
		assertEquals(0, d.confirmed);
		assertEquals(1, d.dismissed);
		assertFalse(d.dialog.isShowing());
	}
}
