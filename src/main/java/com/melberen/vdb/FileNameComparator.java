/*
 * Compares Files by path string with the arguments swapped, so a sort yields names in descending
 * order.
 */
package com.melberen.vdb;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	public final int compare(Object object, Object object1) {
		File file = (File) object;
		File file1 = (File) object1;
		return file1.toString().compareTo(file.toString());
	}

	FileNameComparator() {
	}
}
