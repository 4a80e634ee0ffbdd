/*
 * Shows the phone's current date and time, refreshed by a SyncTimeTicker about once a second. On
 * OK it passes the current time in milliseconds and the zone offset to onSync. The ticker is
 * created in bindContent and cancelled and cleared on dismissal.
 */
package com.melberen.viditcam.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melberen.common.DelayedAction;
import com.melberen.common.TimeFormatUtils;
import com.melberen.viditcam.R;

public abstract class SyncTimeDialog extends BaseDialog {

	private TextView dateView;
	private TextView timeView;

	public SyncTimeDialog(Activity activity) {
		super(activity);

		setTitle(R.string.lable_sync_time);
		setLayout(R.layout.dialog_sync_datetime);
		setButtonMode(BUTTONS_OK_CANCEL);
	}

	final void updateTime() {
		long millis = System.currentTimeMillis();
		dateView.setText(TimeFormatUtils.formatDateFromMillis(millis));
		timeView.setText(TimeFormatUtils.formatTimeFromMillis(millis));
	}

	@Override
	protected final void bindContent(AlertDialogView dialog, View view) {
		dateView = (TextView) view.findViewById(R.id.textView2);
		timeView = (TextView) view.findViewById(R.id.textView3);

		ticker = new SyncTimeTicker(this);
		updateTime();
		// The first refresh is immediate, and the ticker reschedules itself every 1000 ms after
		// that.
		ticker.postDelayed(1000);
	}

	public abstract void onSync(long timetick, int timeZone);

	@Override
	protected final void onConfirm() {
		// The time is read again at confirmation rather than taken from the displayed text.
		onSync(System.currentTimeMillis(), TimeFormatUtils.getZoneOffset());
	}

	DelayedAction ticker;

	@Override
	protected final void onDismissed() {
		if (ticker != null) {
			ticker.cancel();
			// Clearing the field makes any expiry already queued fail SyncTimeTicker's identity
			// check, so it stops rescheduling.
			ticker = null;
		}
	}

}
