/*
 * Mutable position with latitude, longitude, east and north; copyFrom overwrites all four fields
 * from another instance in one call.
 */
package com.melberen.common;

public final class GeoCoordinate {
    public double east;
    public double latitude;
    public double longitude;
    public double north;

    public final void copyFrom(GeoCoordinate geoCoordinate) {
        this.latitude = geoCoordinate.latitude;
        this.longitude = geoCoordinate.longitude;
        this.east = geoCoordinate.east;
        this.north = geoCoordinate.north;
    }
}
