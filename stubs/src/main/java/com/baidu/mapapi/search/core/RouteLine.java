// Stand-in for Baidu Map SDK: RouteLine, a planned route; here one straight step from start to end.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {
    private final RouteNode mStarting;
    private final RouteNode mTerminal;
    private final List<RouteStep> mSteps;

    protected RouteLine(LatLng start, LatLng end) {
        mStarting = new RouteNode(start);
        mTerminal = new RouteNode(end);
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        mSteps = Collections.singletonList(new RouteStep(points));
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public List<RouteStep> getAllStep() {
        return mSteps;
    }
}
