// Stand-in for Baidu Map SDK: WalkingRouteLine, a walking route (one straight step from start to end).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

    WalkingRouteLine(LatLng start, LatLng end) {
        super(start, end);
    }
}
