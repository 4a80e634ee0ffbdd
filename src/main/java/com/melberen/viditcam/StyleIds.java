package com.melberen.viditcam;

/**
 * Holds three constant ID tables as public static arrays.
 */
public final class StyleIds {

	public static final int[] styleOverlayImageView = {
		2130771972,
		2130771973,
		2130771974,
		2130771975,
	};

	public static final int[] styleSecond = {
		2130771971,
	};
	
	public static final int[] styleThird = {
		2130771968,
		2130771969,
		2130771970,
	};
}
