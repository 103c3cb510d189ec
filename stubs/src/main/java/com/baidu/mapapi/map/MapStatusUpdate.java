// Stand-in for Baidu Map SDK: MapStatusUpdate, a change of centre, zoom or bounds for a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng mTarget;
    private final Float mZoom;
    private final LatLngBounds mBounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
    }

    /**
     * The status after this update. What the update leaves out (a null centre, no zoom) stays as
     * it was; fitting bounds centres the map on them and keeps them as the status' bound.
     */
    MapStatus applyTo(MapStatus status) {
        LatLng target = status.target;
        float zoom = status.zoom;
        LatLngBounds bounds = status.bound;
        // The zoom stays as it was here; the real SDK picks a zoom that fits the bounds on screen.
        if (mBounds != null) {
            target = mBounds.getCenter();
            bounds = mBounds;
        }
        if (mTarget != null) {
            target = mTarget;
        }
        if (mZoom != null) {
            zoom = mZoom;
        }
        return new MapStatus(target, zoom, bounds);
    }
}
