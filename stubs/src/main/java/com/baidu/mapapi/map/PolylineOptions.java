// Stand-in for Baidu Map SDK: PolylineOptions, the points, colour and width of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints = new ArrayList<>();
    private int mColor = 0xFF000000;
    private int mWidth = 5;

    public PolylineOptions() {
    }

    public PolylineOptions points(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // The point count is not checked; the real SDK rejects a polyline with fewer than two
        // points.
        return new Polyline(mPoints, mColor, mWidth);
    }
}
