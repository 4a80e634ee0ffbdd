/*
 * Checks that CoordinateConverter.toGcj02 changes a coordinate in place only when it falls inside
 * China.
 */
package com.melberen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CoordinateConverterTest {

	@Test
	public void onlyPositionsInChinaAreShifted() {
		// Seoul: inside the outer box, but east of 124.3 and south of 39.8
		GeoCoordinate seoul = new GeoCoordinate();
		seoul.latitude = 37.57;
		seoul.longitude = 126.98;
		// toGcj02 returns nothing, so the result is read back from the same object.
		CoordinateConverter.toGcj02(seoul);
		assertEquals(126.98, seoul.longitude, 0);
		assertEquals(37.57, seoul.latitude, 0);

		GeoCoordinate beijing = new GeoCoordinate();
		beijing.latitude = 39.9;
		beijing.longitude = 116.4;
		CoordinateConverter.toGcj02(beijing);
		// Only the longitude is checked here, and it must move by more than 0.0001 degrees.
		assertNotEquals(116.4, beijing.longitude, 0.0001);
	}
}
