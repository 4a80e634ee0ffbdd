/*
 * Maps t to 1 - (1 - t)^3, rising fast and then easing into 1.
 */
package com.melberen.common.android;

import android.view.animation.Interpolator;

final class CubicDecelerateInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float t)
	{
		t -= 1.0f;
		return t * t * t + 1.0f;
	}

}
