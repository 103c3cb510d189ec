/*
 * Holds a BikingRouteLine for OverlayManager, drawn the same way as BikingRouteOverlay: setData
 * stores it, then addToMap draws it.
 */
package com.dallafen.sender.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 骑行路线覆盖物 (配送员自己的路线)
 */
public class CourierRouteOverlay extends OverlayManager {

    public CourierRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        setRouteLine(routeLine);
    }
}
