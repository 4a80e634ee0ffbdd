/*
 * Pairs a view with the TransitionState that animates it, as one entry in TransitionRunner's list.
 */
package com.melberen.common;

import android.view.View;

final class ViewState {

	final View view;
	final TransitionState state;

	public ViewState(View view, TransitionState state) {
		this.view = view;
		this.state = state;
	}

}
