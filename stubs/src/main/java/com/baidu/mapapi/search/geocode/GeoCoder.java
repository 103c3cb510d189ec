// Stand-in for Baidu Map SDK: GeoCoder; offline, a reverse geocode answers with one POI named by its coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Drops the listener, so answers still pending reach no one.
     */
    public void destroy() {
        mListener = null;
    }

    /**
     * Answers later on the main thread, through the listener set at that time. The result holds
     * the given location and one POI whose name is its latitude and longitude ("%.6f,%.6f").
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.mLocation;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
                List<PoiInfo> poiList = new ArrayList<>();
                poiList.add(poi);
                mListener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(poiList));
            }
        });
        return true;
    }
}
