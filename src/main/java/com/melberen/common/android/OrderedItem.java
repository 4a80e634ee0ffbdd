/*
 * Holds a payload together with an enabled flag and a sort order.
 */
package com.melberen.common.android;

final class OrderedItem {

	Object payload;
	boolean enabled;
	int order;

}
