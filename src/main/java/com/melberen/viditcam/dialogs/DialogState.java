/*
 * Mutable settings that a BaseDialog collects through its setters and that show reads.
 */
package com.melberen.viditcam.dialogs;

final class DialogState {

	ButtonState titleState = new ButtonState();
	ButtonState messageState = new ButtonState();
	ButtonState rightState = new ButtonState();
	ButtonState middleState = new ButtonState();
	ButtonState leftState = new ButtonState();
	/**
	 * One of the BaseDialog BUTTONS_ constants, defaulting to 0 (BUTTONS_NONE).
	 */
	int buttonMode;
	/**
	 * 0 means no custom layout, so the plain message view is used.
	 */
	int layoutRes;

	DialogState() {
	}

}
