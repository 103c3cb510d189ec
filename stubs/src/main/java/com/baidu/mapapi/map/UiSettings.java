// Stand-in for Baidu Map SDK: UiSettings, keeps the map's gesture and compass switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean mCompassEnabled = true;
    private boolean mZoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }
}
