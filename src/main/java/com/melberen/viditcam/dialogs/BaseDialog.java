/*
 * Builder-style base for the app's dialogs. Setters record the title, message, layout and button
 * texts in a DialogState. show then turns that state into an AlertDialogView: it inflates the base
 * layout, applies each ButtonState, and hides unused views and divider lines. Subclasses fill
 * custom layouts in bindContent and react through onConfirm, onNeutral and onDismissed, which the
 * shared click listener and the dismiss listener invoke. Setters must be called before show, which
 * reads the state once per call.
 */
package com.melberen.viditcam.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melberen.viditcam.R;

public class BaseDialog {

	/**
	 * Replaced by each show call and null before the first one, which is why dismiss checks it.
	 */
	protected AlertDialogView dialog;

	protected final Context context;
	protected final DialogState state = new DialogState();

	public BaseDialog(Context context) {
		this.context = context;
	}

	public final void setTitle(int resId) {
		this.state.titleState.setTextRes(resId);
	}

	public final void setMiddleButton(int resId) {
		this.state.middleState.setTextRes(resId);
	}

	/**
	 * Hook called by show after the base views and buttons are set up and before the view is
	 * attached; the default does nothing.
	 */
	protected void bindContent(AlertDialogView dialog, View view) {
	}

	/**
	 * Called on a left-button click in BUTTONS_YES_NO or BUTTONS_OK_CANCEL mode, before the dialog
	 * is dismissed.
	 */
	protected void onConfirm() {
	}

	public final void setMessage(CharSequence msg) {
		this.state.messageState.setText(msg);
	}

	public final void setLayout(int resId) {
		this.state.layoutRes = resId;
	}

	/**
	 * Called on every middle-button click, whatever the mode, before dismissal.
	 */
	protected void onNeutral() {
	}

	public final void setTitle(CharSequence text) {
		this.state.titleState.setText(text);
	}

	public final void setMessage(int resId) {
		this.state.messageState.setTextRes(resId);
	}

	/**
	 * Called through DismissListener whenever the window closes, whether from a button or any
	 * other path.
	 */
	protected void onDismissed() {
	}

	/**
	 * The mode decides which buttons get default labels in setButtonMode and which left clicks
	 * reach onConfirm.
	 */
	public static final int BUTTONS_NONE = 0;
	public static final int BUTTONS_YES_NO = 1;
	public static final int BUTTONS_OK_CANCEL = 2;
	public static final int BUTTONS_OK = 3;
	public static final int BUTTONS_DISMISS = 4;

	public final void setButtonMode(int mode) {
		// Only assigns texts, which also marks those buttons visible; it never clears a text set
		// earlier. Example: BUTTONS_OK_CANCEL labels the left button OK, then falls through to
		// label the right one Cancel, so both show. BUTTONS_DISMISS labels only the right button.
		switch (mode) {
		case BUTTONS_NONE:
			break;
		case BUTTONS_YES_NO:
			this.state.leftState.setTextRes(android.R.string.yes);
			this.state.rightState.setTextRes(android.R.string.no);
			break;
		case BUTTONS_OK_CANCEL:
			this.state.leftState.setTextRes(android.R.string.ok);
		case BUTTONS_DISMISS:
			this.state.rightState.setTextRes(android.R.string.cancel);
			break;
		case BUTTONS_OK:
			this.state.leftState.setTextRes(android.R.string.ok);
			break;
		}
		// Stored even when no case matched; the click listener reads it to pick the left button's
		// action.
		this.state.buttonMode = mode;
	}

	public void show() {
		// Each call builds a fresh window from the same state.
		dialog = new AlertDialogView(this, context);
		Window window = dialog.getWindow();

		// A transparent window background leaves only the inflated layout's own drawing visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(android.R.style.Animation_Dialog);

		final LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
		dialog.contentView = inflater.inflate(R.layout.dialog_base, null);

		final View contentView = dialog.contentView;
		TextView vTitle = (TextView) contentView.findViewById(R.id.dialogTitle);
		View vLineTitle = contentView.findViewById(R.id.lineTitle);
		this.state.titleState.apply(vTitle);
		// With no title, the title divider is hidden; with a title, the decor line is hidden
		// instead, so only one of the two remains.
		if (this.state.titleState.visible == false) {
			vLineTitle.setVisibility(View.GONE);
		} else {
			View decor = contentView.findViewById(R.id.decorLine);
			decor.setVisibility(View.GONE);
		}
		TextView vMessage = (TextView) contentView.findViewById(R.id.textMsg);
		// A custom layout replaces the plain message. It is inflated into dialogContent, and the
		// message view is hidden even if a message was set.
		if (this.state.layoutRes != 0) {
			ViewGroup content = (ViewGroup) contentView.findViewById(R.id.dialogContent);
			inflater.inflate(this.state.layoutRes, content);
			vMessage.setVisibility(View.GONE);
		} else {
			this.state.messageState.apply(vMessage);
		}

		Button vLeftButton = (Button) contentView.findViewById(R.id.dlgLeftButton);
		vLeftButton.setOnClickListener(dialog.buttonListener);

		View vLineLeft = contentView.findViewById(R.id.lineLeft);

		Button vMiddleButton = (Button) contentView.findViewById(R.id.dlgMiddleButton);
		vMiddleButton.setOnClickListener(dialog.buttonListener);

		View vLineRight = contentView.findViewById(R.id.lineRight);
		Button vRightButton = (Button) contentView.findViewById(R.id.dlgRightButton);
		vRightButton.setOnClickListener(dialog.buttonListener);

		// apply hides a button whose state never got a text, and the divider beside the left
		// button goes with it.
		this.state.leftState.apply(vLeftButton);
		if (this.state.leftState.visible == false) {
			vLineLeft.setVisibility(View.GONE);
		}

		// lineRight follows the middle button's visibility, not the right button's.
		this.state.middleState.apply(vMiddleButton);
		if (this.state.middleState.visible == false) {
			vLineRight.setVisibility(View.GONE);
		} else {
			vMiddleButton.setOnClickListener(dialog.buttonListener);
		}

		this.state.rightState.apply(vRightButton);
		// When no button is visible, the line between the content and the button bar is hidden
		// too.
		if (this.state.rightState.visible == false && this.state.middleState.visible == false && this.state.leftState.visible == false) {
			View vLineContent = contentView.findViewById(R.id.lineContent);
			vLineContent.setVisibility(View.GONE);
		}

		// Runs after the base views exist, so subclasses can find their own views and the left
		// button here.
		bindContent(dialog, dialog.contentView);

		dialog.setContentView(dialog.contentView);
		// Registered before the window shows, so any dismissal reaches onDismissed.
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}

	public final void dismiss() {
		// Does nothing if show was never called.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
