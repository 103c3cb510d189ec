// Stand-in for Baidu Map SDK: OnGetGeoCoderResultListener, receives geocoding answers on the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
