/*
 * Lists orders waiting to be taken, one page at a time, and lets the courier open a timed dialog
 * for one order that shows its price, distances, addresses and a map, and can take it. onCreate
 * binds the views, creates the presenter, the list and the pull handler, then calls loadData,
 * which resets to page 1 with a fresh request map and row list. The presenter answers through
 * showLoading, setData, dismissLoading and onFail; pull-down reloads from page 1 and pull-up asks
 * for the next page with the same map. Taking an order stores its id, calls the presenter, and
 * onTakeSuccess reloads the list and opens the detail screen with that id.
 */
package com.dallafen.sender.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.baidu.mapapi.map.BaiduMap;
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
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.ui.home.adapter.TakeOrderAdapter;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.ui.home.presenter.TakePresenter;
import com.dallafen.sender.ui.home.view.TakeOrderView;
import com.dallafen.sender.ui.order.OrderDetailActivity;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.CircleTextProgressbar;
import com.dallafen.sender.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOrderActivity extends BaseActivity implements TakeOrderView {

    @BindView(R.id.shadow_layout)
    View shadowLayout;

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    /**
     * Set by either pull gesture so that showLoading leaves the full-screen loading state alone
     * while the pull header is visible; dismissLoading clears it.
     */
    private boolean isRefresh;

    private TakeOrderAdapter orderAdapter;

    private LoadingLayout loadingLayout;
    /**
     * Page size, sent as the "Pcount" parameter, so it is kept as a string.
     */
    private String limit = "10";
    /**
     * One-based page index: loadData puts it back to 1 and each pull-up adds one.
     */
    private int page = 1;

    private TakePresenter takePresenter;
    /**
     * Request parameters shared by every list call: loadData builds a new map, and load-more only
     * overwrites "Page", so "Pcount" and "Uid" carry over from the last reload.
     */
    private Map<String, String> map;
    /**
     * Rows gathered across pages; loadData swaps in an empty list, and setData appends each page
     * and hands the whole list to the adapter.
     */
    private List<OrderModel> data;
    /**
     * Filled when the take button is pressed so onTakeSuccess can pass the id to the detail
     * screen.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_order);
        ButterKnife.bind(this);
        // initView must run before loadData, because loadData uses the presenter it creates and
        // the presenter reports back through the loading layout.
        initView();
        initList();
        initRefresh();
        loadData();
    }

    private void initView() {
        takePresenter = new TakePresenter();
        takePresenter.attach(this);
        // The loading layout wraps the pull-to-refresh view, so its loading, empty and error
        // states show in place of the list; its retry button repeats a first-page load.
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        SenderApplication.getInstance().setShow(false);
        page = 1;
        map = new HashMap<>();
        data = new ArrayList<>();
        map.put("Pcount", limit);
        map.put("Page", "" + page);
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        // The map is a new object for each reload, so load-more calls made after this one add to
        // this request.
        takePresenter.getTakeList(map);
    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // After page 1, a pull-up sets "Page" to "2" on the same map; the rows that come
                // back are appended in setData.
                page++;
                map.put("Page", "" + page);
                takePresenter.getTakeList(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down starts again from page 1 through loadData, which also throws away the
                // rows already gathered.
                isRefresh = true;
                loadData();
            }
        });
    }

    private void initList() {
        orderAdapter = new TakeOrderAdapter(orderList);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Position indexes the rows the adapter shows; a reload replaces the activity's
                // own list before its page arrives.
                showDialog(orderAdapter.getItem(position));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.shadow_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.shadow_layout:
                break;
        }
    }

    /**
     * Holds the dialog most recently built by showDialog; the countdown and the button callbacks
     * close it through this field.
     */
    private Dialog dialog;

    /**
     * Builds a new dialog view each time it is called, fills it from the order, sets up a map with
     * three markers framed together, starts the countdown, and wires the buttons.
     */
    private void showDialog(final OrderModel orderModel) {

        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_new_order, null);

        ImageView iv_back = dialogView.findViewById(R.id.iv_back);

        ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);

        TextView tv_order_price = dialogView.findViewById(R.id.tv_order_price);
        TextView tv_price_unit = dialogView.findViewById(R.id.tv_price_unit);
        TextView tv_is_previous = dialogView.findViewById(R.id.tv_is_previous);
        TextView tv_distance = dialogView.findViewById(R.id.tv_distance);

        TextView tv_weight = dialogView.findViewById(R.id.tv_weight);
        TextView tv_cal_distance = dialogView.findViewById(R.id.tv_cal_distance);
        TextView tv_order_time = dialogView.findViewById(R.id.tv_order_time);

        TextView tv_start = dialogView.findViewById(R.id.tv_start);
        TextView tv_end = dialogView.findViewById(R.id.tv_end);

        TextView tv_good_name = dialogView.findViewById(R.id.tv_good_name);
        TextView tv_order_number = dialogView.findViewById(R.id.tv_order_number);
        TextView tv_remark = dialogView.findViewById(R.id.tv_remark);

        MapView mMapView = dialogView.findViewById(R.id.mapView);

        TextView tv_to_map = dialogView.findViewById(R.id.tv_to_map);
        RelativeLayout rl_map = dialogView.findViewById(R.id.rl_map);

        RelativeLayout rl_dk = dialogView.findViewById(R.id.rl_dk);

        LinearLayout ll_previous = dialogView.findViewById(R.id.ll_previous);

        CircleTextProgressbar progressbar = dialogView.findViewById(R.id.circle_progress);

        dialog = new Dialog(mActivity, R.style.MyDialogStyle);

        // Listener id 1; when the countdown reaches zero the dialog closes by itself, so an
        // unanswered order leaves the screen when its time runs out.
        progressbar.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                if (progress == 0) {
                    dialog.dismiss();
                }
            }
        });

        progressbar.reStart();

        tv_order_price.setText(DataUtils.format2Decimals(orderModel.getScmoney()));

        // An order whose goods title equals this fixed text hides the pickup-time row and shows
        // the price in blue; any other order shows that row with its pickup time and the normal
        // text colour.
        if (orderModel.getGoodsTitle().equals("立即取件")) {
            ll_previous.setVisibility(View.GONE);
            tv_order_price.setTextColor(color(R.color.blue_light));
            tv_price_unit.setTextColor(color(R.color.blue_light));
            tv_is_previous.setVisibility(View.GONE);
        } else {
            ll_previous.setVisibility(View.VISIBLE);
            tv_is_previous.setVisibility(View.VISIBLE);
            tv_order_price.setTextColor(color(R.color.textColor));
            tv_price_unit.setTextColor(color(R.color.textColor));
            tv_order_time.setText(orderModel.getGetpackagetime());
        }

        tv_distance.setText(orderModel.getDistance());
        tv_weight.setText(orderModel.getWeightname());

        // Coordinates come as strings and are parsed, with X taken as latitude and Y as longitude;
        // text that is not a number throws here before the dialog is shown.
        LatLng pStart = new LatLng(Double.parseDouble(orderModel.getFromcoordinateX()),
                Double.parseDouble(orderModel.getFromcoordinateY()));

        LatLng pEnd = new LatLng(Double.parseDouble(orderModel.getSendcoordinateX()),
                Double.parseDouble(orderModel.getSendcoordinateY()));

        // The courier's own position is read from the shared static Gps values.
        LatLng pMine = new LatLng(Gps.LATITUDE, Gps.LONGITUDE);

        LogUtils.e("出发点" + orderModel.getFromcoordinateX() + "===" + orderModel.getFromcoordinateY());

        LogUtils.e("当前" + Gps.LATITUDE + "===" + Gps.LONGITUDE);

        // DistanceUtil measures from the pickup point to the courier, in metres; dividing by 1000
        // gives kilometres, so 2345.6 m is passed as "2.3456" to format2Decimals.
        double distance = DistanceUtil.getDistance(pStart, pMine);
        LogUtils.e("距离" + distance / 1000);
        tv_cal_distance.setText(DataUtils.format2Decimals(distance / 1000 + ""));

        tv_start.setText(orderModel.getFromaddress());
        tv_end.setText(orderModel.getSendaddress());

        tv_good_name.setText(orderModel.getGoodsName());
        tv_order_number.setText(orderModel.getOrderid());
        tv_remark.setText(orderModel.getRemark());

        // mBaiduMap and uiSettings are fields that each new dialog overwrites with its own map.
        mBaiduMap = mMapView.getMap();

        uiSettings = mBaiduMap.getUiSettings();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        uiSettings.setCompassEnabled(false);

        uiSettings.setZoomGesturesEnabled(true);

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        // Markers for pickup, drop-off and the courier's position, in that order.
        List<OverlayOptions> options = new ArrayList<>();

        options.add(setMarker(pStart, R.mipmap.icon_maker_start));
        options.add(setMarker(pEnd, R.mipmap.icon_maker_end));

        options.add(setMarker(pMine, R.mipmap.icon_maker_mine));

        mBaiduMap.addOverlays(options);

        List<LatLng> mLatLngList = new ArrayList<>();

        mLatLngList.add(pStart);
        mLatLngList.add(pEnd);
        mLatLngList.add(pMine);
        if (mLatLngList.size() > 0) {
            // Bounds built from all three points set the camera so that every marker is in view.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : mLatLngList) {
                builder.include(latLng);
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }

        // Each dialog begins with the toggle in its "show map" state, whatever the previous dialog
        // was left in.
        isMap = false;

        tv_to_map.setText("查看地图");

        dialog.setContentView(dialogView);

        dialog.show();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_to_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMap tracks whether rl_map is visible; each tap switches the visibility, the
                // label and the flag together.
                if (isMap) {
                    rl_map.setVisibility(View.GONE);
                    tv_to_map.setText("查看地图");
                    isMap = false;
                } else {
                    rl_map.setVisibility(View.VISIBLE);
                    tv_to_map.setText("隐藏地图");
                    isMap = true;
                }
            }
        });

        rl_dk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the request because the reply comes back later through
                // onTakeSuccess or onTakeFail.
                order_id = orderModel.getOrderid();
                takePresenter.takeOrder(UserInfoUtils.getUid(mActivity), orderModel.getOrderid());
                dialog.dismiss();
            }
        });

        // Each dialog has its own map, released however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mMapView.onDestroy();
            }
        });

    }

    /**
     * Written by the dialog's map toggle and also by hideBottom and showBottom.
     */
    private boolean isMap;
    private BaiduMap mBaiduMap;
    private UiSettings uiSettings;

    /**
     * Makes a fixed, upright marker whose anchor (0.5, 1.0) puts the bottom centre of the icon on
     * the point.
     */
    public MarkerOptions setMarker(LatLng latLng, int drawableId) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawableId));
        markerOptions.draggable(false);//设置覆盖物是否可拖动
        markerOptions.anchor(0.5f, 1.0f);//设置覆盖物锚点坐标，用于调整覆盖物展示效果
        markerOptions.flat(false);//设置覆盖物是否平贴地面
        return markerOptions;
    }

    /**
     * 隐藏底部
     */
    private void hideBottom(View view) {
        isMap = false;
        // Moves the view down by one full height of its own over 500 ms; visibility is set to GONE
        // right after the animation starts.
        TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnim.setDuration(500);
        view.startAnimation(hideAnim);
        view.setVisibility(View.GONE);
    }

    /**
     * 展示底部
     */
    private void showBottom(View view) {
        isMap = true;
        // The reverse of hideBottom: the view begins one height lower and slides up into place
        // over 500 ms.
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnim.setDuration(500);
        view.startAnimation(showAnim);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // Only a first load or a retry shows the full-screen loading state; pull loads rely on the
        // pull header instead.
        if (!isRefresh) {
            loadingLayout.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        // Ends any pull animation and clears isRefresh, so the next non-pull load shows the
        // loading state again.
        loadingLayout.showContent();
        pullToRefresh.refreshComplete();
        isRefresh = false;
    }

    @Override
    public void showProgress() {
        // A modal progress dialog, kept apart from the list's own loading state.
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        // Shows the error state, whose retry listener set in initView calls loadData.
        loadingLayout.showError();
    }

    @Override
    public void setData(String pageCount, List<OrderModel> orderModels) {
        // pageCount is parsed as an integer, so text that is not a number throws here; 0 shows the
        // empty state and appends nothing.
        int count = Integer.parseInt(pageCount);
        if (count == 0) {
            loadingLayout.showEmpty();
        } else {
            data.addAll(orderModels);
            orderAdapter.setData(data);
            // With a count of 25 and pages of 10, 10 and 20 loaded rows leave pull-up on, and at
            // 25 the mode drops to refresh-only so no further page is asked for.
            if (data.size() < count) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    @Override
    public void onTakeSuccess() {
        RxToast.center("抢单成功");
        // The sound is a raw resource reached through an android.resource URI built from the
        // package name and the resource id.
        Ringtone ringtone = RingtoneManager.getRingtone(mActivity,
                Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.order));
        if (!ringtone.isPlaying()) {
            ringtone.play();
        }
        // The list is reloaded from page 1 before the detail screen opens, using the id stored by
        // the take button.
        loadData();
        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        mSwipeBackHelper.forward(intent);

    }

    @Override
    public void onTakeFail(String msg) {
        RxToast.normal(msg);
        // Only a failure whose message contains this fixed text reloads the list; any other
        // failure just shows its message.
        if (msg.contains("没抢到")) {
            loadData();
        }
    }
}
