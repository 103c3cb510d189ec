// Stand-in for Baidu Map SDK: MarkerOptions, the point, icon and anchor of a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1.0f;
    private boolean mDraggable;
    private boolean mFlat;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        mFlat = flat;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Nothing checks for a missing position or icon here; the real SDK rejects such a marker
        // with an exception.
        return new Marker(mPosition, mIcon, mAnchorX, mAnchorY, mDraggable, mFlat);
    }
}
