/*
 * Shows a popup for a newly arrived delivery order, read from the Serializable "model" extra. It
 * shows the price, addresses and a distance, and has a map with pick-up, delivery and own-position
 * markers that the user can show or hide. A circular countdown closes the popup when it reaches
 * zero. Tapping rl_dk sends the take request through TakePresenter, which reports back through the
 * TakeOrderView callbacks below. The show flag in SenderApplication is set while the popup is up
 * and cleared when the order is taken or the activity is destroyed.
 */
package com.dallafen.sender.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dallafen.sender.R;
import com.dallafen.sender.SenderApplication;
import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.ui.home.presenter.TakePresenter;
import com.dallafen.sender.ui.home.view.TakeOrderView;
import com.dallafen.sender.ui.order.OrderDetailActivity;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.CircleTextProgressbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the popup screen and the TakeOrderView that TakePresenter reports to. Only the
 * message and take-result callbacks do anything here.
 */
public class DialogActivity extends Activity implements TakeOrderView {
    @BindView(R.id.circle_progress)
    CircleTextProgressbar circleProgress;
    /**
     * 地图类
     */
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * Taken from mMapView in initView, so it is valid only after ButterKnife has bound the views.
     */
    private BaiduMap mBaiduMap;
    private UiSettings uiSettings;
    private OrderModel orderModel;
    private TakePresenter takePresenter;
    private int count;
    @BindView(R.id.ll_previous)
    LinearLayout llPrevious;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_cal_distance)
    TextView tvCalDistance;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_is_previous)
    TextView tvIsPrevious;
    @BindView(R.id.tv_to_map)
    TextView tvToMap;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    /**
     * Tracks whether rlMap is visible. It starts false and is flipped by each tap on tv_to_map,
     * which also swaps that button's label.
     */
    private boolean isMap;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    /**
     * Saved when the take request is sent, because onTakeSuccess needs it for the
     * OrderDetailActivity extra.
     */
    private String order_id;
    @BindView(R.id.rl_dk)
    RelativeLayout rlDk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);
        // initView dereferences orderModel without a null check, so the "model" extra must be
        // present.
        orderModel = (OrderModel) getIntent().getSerializableExtra("model");
        initView();
    }

    private void initView() {
        // Marks the popup as showing in application-wide state. rl_dk and onDestroy clear the flag
        // again.
        SenderApplication.getInstance().setShow(true);
        takePresenter=new TakePresenter();
        // The presenter must be attached before rl_dk calls takeOrder, because results come back
        // through this view.
        takePresenter.attach(this);
        // Listener id 1 watches the countdown. When progress reaches 0, the popup finishes itself
        // without a user action.
        circleProgress.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                if (progress == 0) {
                    finish();
                }
            }
        });
        circleProgress.reStart();
        // The pending-order count comes from SenderApplication and is used only for the "new
        // orders" banner text.
        count= SenderApplication.getInstance().getCount();
        SenderApplication.getInstance().setCount(count);
        tvOrderCount.setText("您有"+count+"个新订单!");
        tvOrderPrice.setText(DataUtils.format2Decimals(orderModel.getScmoney()));
        // An order whose goods title is "立即取件" hides the scheduled-time row and uses the first
        // price colour. Any other title shows the pick-up time from getGetpackagetime in the
        // second colour.
        if (orderModel.getGoodsTitle().equals("立即取件")){
            llPrevious.setVisibility(View.GONE);
            tvOrderPrice.setTextColor(Color.parseColor("#00efff"));
            tvPriceUnit.setTextColor(Color.parseColor("#00efff"));
            tvIsPrevious.setVisibility(View.GONE);
        }else {
            llPrevious.setVisibility(View.VISIBLE);
            tvIsPrevious.setVisibility(View.VISIBLE);
            tvOrderPrice.setTextColor(Color.parseColor("#F6f901"));
            tvPriceUnit.setTextColor(Color.parseColor("#F6f901"));
            tvOrderTime.setText(orderModel.getGetpackagetime());
        }
        tvDistance.setText(orderModel.getDistance());
        tvWeight.setText(orderModel.getWeightname());
        // The X coordinate goes in as latitude and Y as longitude. Double.parseDouble throws if
        // either string is null or not numeric, so the order must carry parsable coordinates.
        LatLng pStart = new LatLng(Double.parseDouble(orderModel.getFromcoordinateX()), Double.parseDouble(orderModel.getFromcoordinateY()));
        LatLng pEnd = new LatLng(Double.parseDouble(orderModel.getSendcoordinateX()), Double.parseDouble(orderModel.getSendcoordinateY()));
        // The own position comes from the static Gps fields, not from a fresh location fix.
        LatLng pMine = new LatLng(Gps.LATITUDE, Gps.LONGITUDE);
        // A positive Gps.LATITUDE is the test for a known own position; without one the order's own
        // distance (pick-up to delivery) is shown. DistanceUtil returns metres, so 2345.6 m is shown
        // as 2.3456 km before two-decimal formatting.
        if (Gps.LATITUDE>0){
            double distance = DistanceUtil.getDistance(pMine, pStart);
            tvCalDistance.setText(DataUtils.format2Decimals(distance/1000 + ""));
        }else {
            tvCalDistance.setText(DataUtils.format2Decimals(DistanceUtil.getDistance(pStart, pEnd)/1000 + ""));
        }
        tvStart.setText(orderModel.getFromaddress());
        tvEnd.setText(orderModel.getSendaddress());
        tvGoodName.setText(orderModel.getGoodsName());
        tvOrderNumber.setText(orderModel.getOrderid());
        tvRemark.setText(orderModel.getRemark());
        // Compass and pinch zoom are turned off, so the framing set below stays as computed.
        mBaiduMap = mMapView.getMap();
        uiSettings = mBaiduMap.getUiSettings();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
         // The three markers are added in one batch. The own-position marker is added whether or
         // not a position is known.
         List<OverlayOptions> options = new ArrayList<>();
        OverlayOptions option_start = setMarker(pStart, R.mipmap.icon_maker_start);
        OverlayOptions option_end = setMarker(pEnd, R.mipmap.icon_maker_end);
        OverlayOptions option_mine = setMarker(pMine, R.mipmap.icon_maker_mine);
        options.add(option_start);
        options.add(option_end);
        options.add(option_mine);
        mBaiduMap.addOverlays(options);

        // A bounds builder fitted to all three points makes the map frame pick-up, delivery and
        // own position together.
        List<LatLng> mLatLngList=new ArrayList<>();
        mLatLngList.add(pStart);
        mLatLngList.add(pEnd);
        mLatLngList.add(pMine);
        if (mLatLngList!=null && mLatLngList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : mLatLngList) {
                builder.include(latLng);
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
        isMap=false;
        tvToMap.setText("查看地图");
    }

    /**
     * Builds a non-draggable, upright marker for one point with the given icon resource. The
     * caller still has to add it to the map.
     */
    public MarkerOptions setMarker(LatLng latLng, int res) {
        MarkerOptions option = new MarkerOptions();
        option.position(latLng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        //设置Maker图标
        option.icon(bitmap);
        //设置Maker是否可拖拽
        option.draggable(false);
        // An anchor of (0.5, 1) puts the bottom centre of the icon on the coordinate, so the
        // icon's tip marks the spot.
        option.anchor(0.5f, 1);
        //设置Maker不平贴地图
        option.flat(false);
        return option;
    }
    @OnClick({R.id.iv_back, R.id.iv_cancel,R.id.tv_order_count,R.id.tv_to_map,R.id.rl_dk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_count:
                // Opens TakeOrderActivity and closes the popup.
                Intent intent = new Intent(DialogActivity.this, TakeOrderActivity.class);
                startActivity(intent);
                finish();
                break;
            // Stops the notification ringtone only if it exists and is playing, then closes.
            // iv_back below does the same.
            case R.id.iv_cancel:
                if (SenderApplication.notifierUtils!=null){
                    Ringtone ringtone = SenderApplication.notifierUtils.getRingtone();
                    if (ringtone!=null&&ringtone.isPlaying()){
                        ringtone.stop();
                    }
                }
                finish();
                break;
            case R.id.tv_to_map:
                if (isMap){
                    rlMap.setVisibility(View.GONE);
                    tvToMap.setText("查看地图");
                    isMap=false;
                }else {
                    rlMap.setVisibility(View.VISIBLE);
                    tvToMap.setText("隐藏地图");
                    isMap=true;
                }
                break;
            // Clears the show flag and saves the order id before calling takeOrder with the
            // logged-in uid. The popup then finishes without waiting for the result.
            case R.id.rl_dk:
                SenderApplication.getInstance().setShow(false);
                order_id=orderModel.getOrderid();
                takePresenter.takeOrder(UserInfoUtils.getUid(this),orderModel.getOrderid());
                finish();
                break;
            case R.id.iv_back:
                if (SenderApplication.notifierUtils!=null){
                    Ringtone ringtone = SenderApplication.notifierUtils.getRingtone();
                    if (ringtone!=null&&ringtone.isPlaying()){
                        ringtone.stop();
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        RxToast.normal(message);
    }

    /**
     * The loading and progress callbacks of TakeOrderView have no effect in this popup.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail() {

    }

    /**
     * List data is not used by this popup, so the callback ignores it.
     */
    @Override
    public void setData(String count, List<OrderModel> orders) {

    }

    @Override
    public void onTakeSuccess() {
        // A successful take stops the notification ringtone, plays the raw "order" sound, and
        // opens the order detail using the saved order_id.
        RxToast.center("抢单成功");
        if (SenderApplication.notifierUtils!=null){
            Ringtone ringtone = SenderApplication.notifierUtils.getRingtone();
            if (ringtone!=null&&ringtone.isPlaying()){
                ringtone.stop();
            }
        }
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // sound comes from the app's own resources.
        Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.order));
        if (!ringtone.isPlaying()) {
            ringtone.play();
        }
        Intent intent=new Intent(this,OrderDetailActivity.class);
        intent.putExtra("order_id",order_id);
        startActivity(intent);
    }

    /**
     * On failure the server message is shown and the notification ringtone stops. No screen is
     * opened.
     */
    @Override
    public void onTakeFail(String message) {
        RxToast.normal(message);
        if (SenderApplication.notifierUtils!=null){
            Ringtone ringtone = SenderApplication.notifierUtils.getRingtone();
            if (ringtone!=null&&ringtone.isPlaying()){
                ringtone.stop();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to MapView so the Baidu map resumes drawing.
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Clears the show flag on every way out, including the countdown timing out and the back
        // or cancel buttons.
        SenderApplication.getInstance().setShow(false);
    }
}
