package com.melberen.common.android;

/**
 * The name ViewPager's setOnIndexChangedListener goes by; the method is IndexListener's.
 */
public interface OnIndexChangedListener extends IndexListener {
}
