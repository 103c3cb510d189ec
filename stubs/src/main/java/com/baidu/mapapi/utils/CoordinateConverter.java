// Stand-in for Baidu Map SDK: CoordinateConverter, converts GCJ-02 (COMMON) coordinates to BD-09.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private LatLng mCoord;

    public CoordinateConverter() {
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    /**
     * COMMON (GCJ-02) is the only source type there is.
     */
    public CoordinateConverter from(CoordType from) {
        // The argument is ignored here; Baidu's SDK also offers a GPS (WGS-84) source type.
        return this;
    }

    /**
     * The coordinate in BD-09, by the public GCJ-02 to BD-09 formula.
     */
    public LatLng convert() {
        double x = mCoord.longitude;
        double y = mCoord.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public enum CoordType {
        // 国测局坐标(GCJ-02)
        COMMON
    }
}
