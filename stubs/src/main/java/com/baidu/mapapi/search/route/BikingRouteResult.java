// Stand-in for Baidu Map SDK: BikingRouteResult, the answer to a biking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<BikingRouteLine> mRouteLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        mRouteLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
