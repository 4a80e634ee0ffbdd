/*
 * Sorts OrderedItem objects ascending by order; an argument of any other type throws
 * ClassCastException.
 */
package com.melberen.common.android;

import java.util.Comparator;

final class OrderComparator implements Comparator {

	@Override
	public final int compare(Object c1, Object c2)
	{
		OrderedItem oc1 = (OrderedItem) c1;
		OrderedItem oc2 = (OrderedItem) c2;
		return oc1.order - oc2.order;
	}

}
