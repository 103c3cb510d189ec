/*
 * Shows AMap's navigation view for one trip. onCreate reads the destination and the travel mode
 * from the Intent and sets the target. The activity's lifecycle is forwarded to the AMapNaviView,
 * so the navigation view starts, pauses and is released together with the screen.
 */
package com.dallafen.sender.ui.order;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.AMapNaviView;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Gps;

/**
 * 导航页: 从配送员当前位置导航到订单的取件或收件地点。
 * Extras: "lat" and "lon" (String) are the destination, "way" (int) the way: 0 驾车, 3 骑车, 2 步行.
 */
public class GpsActivity extends BaseActivity {
    @BindView(R.id.navi_view)
    AMapNaviView mAMapNaviView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        ButterKnife.bind(this);
        // ButterKnife has bound the view on the line before, so mAMapNaviView is non-null here and
        // receives the saved state before initNavi sets a target.
        mAMapNaviView.onCreate(savedInstanceState);
        initNavi();
    }

    private void initNavi() {
        // Both extras must be present and must be numeric text; parseDouble throws on null or on
        // anything else.
        double lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        double lon = Double.parseDouble(getIntent().getStringExtra("lon"));
        // A missing way falls back to 0, the first mode in the list above.
        int way = getIntent().getIntExtra("way", 0);
        // 起点为配送员当前位置
        mAMapNaviView.setNaviTarget(Gps.LATITUDE, Gps.LONGITUDE, lat, lon, way);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The navigation view is released after the base class has removed this screen from
        // AppManager.
        super.onDestroy();
        mAMapNaviView.onDestroy();
    }
}
