// Stand-in for Baidu Map SDK: BikingRouteLine, a biking route (one straight step from start to end).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class BikingRouteLine extends RouteLine {

    BikingRouteLine(LatLng start, LatLng end) {
        super(start, end);
    }
}
