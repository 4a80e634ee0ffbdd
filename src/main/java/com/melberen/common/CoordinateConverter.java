/*
 * Holds the fields of one location fix and a static method that shifts a position from WGS-84 to
 * GCJ-02. isValid reads only bit 0 of flags; toGcj02 rewrites latitude and longitude in place and
 * leaves east and north untouched.
 */
package com.melberen.common;

public final class CoordinateConverter {
    public float accuracy;
    public float bearing;
    public double altitude;
    public int flags;
    public final GeoCoordinate position = new GeoCoordinate();
    public int satellites;
    public float speed;

    public final boolean isValid() {
        return (this.flags & 1) != 0;
    }

    // Shifts a WGS-84 position to GCJ-02 in place; positions judged to be outside China stay unchanged.
    public static void toGcj02(GeoCoordinate geo) {
        double latitude = geo.latitude;
        double longitude = geo.longitude;
        // A rough box around China with corner cut-outs: latitude 20, longitude 107 is out through
        // the latitude < 21 and longitude < 108.1 test, while latitude 22, longitude 114 passes
        // every test and is shifted.
        boolean outOfChina = longitude < 73.3d || longitude > 135.17d
                || latitude < 3.5d || latitude > 53.6d
                || (latitude < 39.8d && longitude > 124.3d)
                || (latitude < 25.4d && longitude > 120.3d)
                || (latitude < 24.0d && longitude > 119.0d)
                || (latitude < 21.0d && longitude < 108.1d)
                || (longitude < 108.0d && longitude + latitude < 107.0d)
                || (latitude < 26.8d && longitude < 97.0d);
        if (!outOfChina) {
            // Both offset polynomials are evaluated relative to longitude 105 and latitude 35; the
            // results are then scaled into degree offsets using the latitude's sine and cosine.
            double lon = longitude - 105.0d;
            double lat = latitude - 35.0d;
            double dLat = -100.0d + 2.0d * lon + 3.0d * lat + 0.2d * lat * lat + 0.1d * lon * lat
                    + 0.2d * Math.sqrt(Math.abs(lon))
                    + (20.0d * Math.sin(6.0d * lon * Math.PI) + 20.0d * Math.sin(2.0d * lon * Math.PI)) * 2.0d / 3.0d
                    + (20.0d * Math.sin(Math.PI * lat) + 40.0d * Math.sin(lat / 3.0d * Math.PI)) * 2.0d / 3.0d
                    + (160.0d * Math.sin(lat / 12.0d * Math.PI) + 320.0d * Math.sin(Math.PI * lat / 30.0d)) * 2.0d / 3.0d;
            double lonBase = lat * (0.1d * lon) + (300.0d + lon + 2.0d * lat + 0.1d * lon * lon)
                    + 0.1d * Math.sqrt(Math.abs(lon))
                    + (20.0d * Math.sin(6.0d * lon * Math.PI) + 20.0d * Math.sin(2.0d * lon * Math.PI)) * 2.0d / 3.0d
                    + (20.0d * Math.sin(Math.PI * lon) + 40.0d * Math.sin(lon / 3.0d * Math.PI)) * 2.0d / 3.0d;
            double lonTerm = 150.0d * Math.sin(lon / 12.0d * Math.PI);
            double dLon = (Math.sin(lon / 30.0d * Math.PI) * 300.0d + lonTerm) * 2.0d / 3.0d + lonBase;
            // Scaling uses the input latitude, not the shifted one, so both output coordinates
            // derive from the same input.
            double radLat = latitude / 180.0d * Math.PI;
            double sinLat = Math.sin(radLat);
            double magic = 1.0d - sinLat * (6.693421622965943E-3d * sinLat);
            double sqrtMagic = Math.sqrt(magic);
            double lonShift = dLon * 180.0d / (Math.cos(radLat) * (6378245.0d / sqrtMagic) * Math.PI);
            geo.latitude = latitude + dLat * 180.0d / (6.335552717000426E6d / (magic * sqrtMagic) * Math.PI);
            geo.longitude = lonShift + longitude;
        }
    }
}
