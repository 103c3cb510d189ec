// Stand-in for Baidu Map SDK: OnGetRoutePlanResultListener, receives route answers on the main thread.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
