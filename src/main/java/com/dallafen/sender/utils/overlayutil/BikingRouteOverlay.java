/*
 * Holds a BikingRouteLine for OverlayManager; setData stores it and addToMap draws it with the
 * shared line and markers.
 */
package com.dallafen.sender.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 骑行路线覆盖物 (取件地点到收件地点)
 */
public class BikingRouteOverlay extends OverlayManager {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        setRouteLine(routeLine);
    }
}
