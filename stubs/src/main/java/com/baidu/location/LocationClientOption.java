// Stand-in for Baidu Location SDK: LocationClientOption, the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps;
    int mScanSpan;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /**
     * No effect: offline there is no address (see BDLocation).
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    /**
     * No effect: the fixes carry no altitude.
     */
    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }

    /**
     * No effect: the fixes carry the coordinates LocationManager gives, unconverted.
     */
    public void setCoorType(String coorType) {
    }

    /**
     * Milliseconds between fixes while started. Below 1000 a start gives a single fix.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /**
     * No effect: offline there is no address (see BDLocation).
     */
    public void setAddrType(String addrType) {
    }
}
