// Stand-in for Baidu Location SDK: BDLocation, one fix taken from Android's LocationManager (no address offline).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mProvider;
    private final long mTime;

    BDLocation(Location location) {
        // Android's Location gives WGS84 degrees, kept here unconverted; the real SDK returns
        // coordinates in the type chosen with setCoorType.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mProvider = location.getProvider();
        mTime = location.getTime();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The address needs Baidu's server; offline there is none, so the address getters give null.
     */
    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    @Override
    public String toString() {
        return "BDLocation[provider=" + mProvider + ", latitude=" + mLatitude + ", longitude=" + mLongitude
                + ", time=" + mTime + "]";
    }
}
