// Stand-in for Baidu Map SDK: PlanNode, a start or end point for route planning.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng mLocation;

    private PlanNode(LatLng location) {
        mLocation = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
