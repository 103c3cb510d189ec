// Stand-in for AMap Navigation SDK: AMapNaviView, a plain FrameLayout that shows the navigation target as a line of text.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class AMapNaviView extends FrameLayout {
    private final TextView mInfoView;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoView = new TextView(context);
        mInfoView.setGravity(Gravity.CENTER);
        addView(mInfoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The real view creates its map here; there is no map to create or state to restore.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Nothing is rendered, so there is nothing to resume or pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Clears the target's text.
     */
    public void onDestroy() {
        mInfoView.setText(null);
    }

    /**
     * Shows a navigation from the start to the end point. way is AMap's route type:
     * 0 driving, 2 walking, 3 riding.
     */
    public void setNaviTarget(double startLat, double startLon, double endLat, double endLon, int way) {
        String wayName;
        if (way == 2) {
            wayName = "步行";
        } else if (way == 3) {
            wayName = "骑行";
        } else {
            wayName = "驾车";
        }
        mInfoView.setText(String.format(Locale.US, "%s导航: (%.6f, %.6f) → (%.6f, %.6f)",
                wayName, startLat, startLon, endLat, endLon));
    }
}
