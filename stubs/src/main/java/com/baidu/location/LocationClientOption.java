// Stand-in for Baidu Location SDK: LocationClientOption, the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps;
    boolean mIsNeedAddress;
    boolean mIsNeedAltitude;
    String mCoorType = "gcj02";
    int mScanSpan;
    String mAddrType;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        mIsNeedAltitude = isNeedAltitude;
    }

    /**
     * Kept only: the fixes carry the coordinates LocationManager gives, unconverted.
     */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /**
     * Milliseconds between fixes while started. Below 1000 a start gives a single fix.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }
}
