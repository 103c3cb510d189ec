/*
 * Subclasses only store a typed route through setRouteLine; addToMap turns the stored route into a
 * polyline and two markers and keeps the Overlay handles the map returns in mOverlayList. Those
 * handles are what the next addToMap deletes through removeFromMap and what onMarkerClick checks,
 * so the list always holds just the items of the latest drawing.
 */
package com.dallafen.sender.utils.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物的公共部分: draws one route line on the map, a polyline in getLineColor() through the
 * route's points with the start and terminal markers at its ends, and takes it off again before
 * the next drawing (the same overlay is reused for every refresh).
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    private RouteLine mRouteLine;
    /**
     * Handles returned by BaiduMap.addOverlay for the current drawing; emptied before every
     * redraw.
     */
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /**
     * Removes what this overlay drew before, then draws the current route line.
     */
    public void addToMap() {
        // Removal comes before the null check, so a null route clears this overlay's items from
        // the map instead of leaving the old route shown.
        removeFromMap();
        if (mRouteLine == null) {
            return;
        }
        for (OverlayOptions option : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    private void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    private List<OverlayOptions> getOverlayOptions() {
        List<LatLng> points = new ArrayList<>();
        // The polyline points are every step's way points, joined in step order into one list.
        for (RouteStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        List<OverlayOptions> options = new ArrayList<>();
        // 路线
        options.add(new PolylineOptions().points(points).color(getLineColor()).width(10));
        // 起点和终点
        options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()));
        options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()));
        return options;
    }

    /**
     * 路线颜色
     */
    public int getLineColor() {
        // Alpha 178 of 255 makes the blue line about 70% opaque; subclasses can override this
        // colour and the two marker icons.
        return Color.argb(178, 0, 78, 255);
    }

    /**
     * 起点图标, null for the map's default marker.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标, null for the map's default marker.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * A click on one of this route's markers is handled here (it only ends the click).
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true only for markers this overlay drew in its latest drawing; any other marker
        // gives false.
        return mOverlayList.contains(marker);
    }
}
