// Stand-in for Baidu Map SDK: RoutePlanSearch; offline, every search answers with one straight route from start to end.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /**
     * Drops the listener, so answers still pending reach no one.
     */
    public void destroy() {
        mListener = null;
    }

    /**
     * Each search answers later on the main thread, through the listener set at that time, with
     * NO_ERROR and one route line straight from the start node to the end node.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteLine line = new DrivingRouteLine(option.mFrom.mLocation, option.mTo.mLocation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(new DrivingRouteResult(Collections.singletonList(line)));
                }
            }
        });
        // Always true in this stub, whereas Baidu's SDK returns false when the search request
        // cannot be sent.
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteLine line = new BikingRouteLine(option.mFrom.mLocation, option.mTo.mLocation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetBikingRouteResult(new BikingRouteResult(Collections.singletonList(line)));
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteLine line = new WalkingRouteLine(option.mFrom.mLocation, option.mTo.mLocation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetWalkingRouteResult(new WalkingRouteResult(Collections.singletonList(line)));
                }
            }
        });
        return true;
    }
}
