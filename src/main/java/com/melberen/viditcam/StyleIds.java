/*
 * Holds arrays of attribute resource ids. If one is passed to obtainStyledAttributes, each
 * attribute's position here is its index in the result, so order matters.
 */
package com.melberen.viditcam;

public final class StyleIds {

	public static final int[] styleOverlayImageView = {
		R.attr.overlay,
		R.attr.overlayOpacity,
		R.attr.overlayShown,
		R.attr.overlayEnabled,
	};

	public static final int[] styleSecond = {
		R.attr.styleSecondValue,
	};
	
	public static final int[] styleThird = {
		R.attr.styleThirdValue1,
		R.attr.styleThirdValue2,
		R.attr.styleThirdValue3,
	};
}
