// Stand-in for Baidu Map SDK: RouteNode, the start or end of a route line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final LatLng mLocation;

    RouteNode(LatLng location) {
        mLocation = location;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
