// Stand-in for Baidu Map SDK: DrivingRouteLine, a driving route (one straight step from start to end).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {

    DrivingRouteLine(LatLng start, LatLng end) {
        super(start, end);
    }
}
