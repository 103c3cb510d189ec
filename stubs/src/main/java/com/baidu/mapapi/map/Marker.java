// Stand-in for Baidu Map SDK: Marker, an icon at a point on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final float mAnchorX;
    private final float mAnchorY;
    private final boolean mDraggable;
    private final boolean mFlat;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, boolean draggable, boolean flat) {
        mPosition = position;
        mIcon = icon;
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        mDraggable = draggable;
        mFlat = flat;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
