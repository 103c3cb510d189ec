// Stand-in for Baidu Map SDK: MapView, a plain View holding one BaiduMap; no map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap mBaiduMap = new BaiduMap();
    private LogoPosition mLogoPosition = LogoPosition.logoPostionRightBottom;
    private boolean mScaleControlShown = true;
    private boolean mZoomControlsShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, BaiduMapOptions options) {
        // The options are ignored; the real MapView applies them when it builds its map.
        super(context);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    public void setLogoPosition(LogoPosition position) {
        mLogoPosition = position;
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    /**
     * The real view resumes its rendering here; nothing is rendered, so there is nothing to resume.
     */
    public void onResume() {
    }

    /**
     * Releases the map's overlays. Safe on a view that was never attached.
     */
    public void onDestroy() {
        mBaiduMap.clear();
    }
}
