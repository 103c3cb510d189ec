/*
 * Shows one courier order: the presenter loads it and calls setDetail, and setInfo then fills the
 * status header, the addresses, goods and price, starts a countdown to the pickup or delivery
 * deadline, and asks the Baidu route search for a line to draw. onCreate makes no direct loadData
 * call, so the first load comes from the 30-second timer task, whose handler message clears the
 * map and reloads. The relocate button, the retry view, a successful pick or cancel, and a
 * RESULT_OK from the code-entry screens reload the same way. Route results reach listener
 * asynchronously, which picks an overlay by travel mode and by lineType, a field set just before
 * each search. Buttons and popups start pickup, cancel the order, open code entry or open
 * GpsActivity for navigation, and onDestroy stops both timers and may post a sticky list-refresh
 * event.
 */
package com.dallafen.sender.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jaeger.library.StatusBarUtil;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.constant.RequestCode;
import com.dallafen.sender.net.basemodel.MsgEvent;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.order.presenter.OrderDetailPresenter;
import com.dallafen.sender.ui.order.view.OrderDetailView;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.DisplayUtil;
import com.dallafen.sender.utils.FileUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.TimeTaskUtil;
import com.dallafen.sender.utils.TimeUtils;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.utils.overlayutil.BikingRouteOverlay;
import com.dallafen.sender.utils.overlayutil.CourierRouteOverlay;
import com.dallafen.sender.utils.overlayutil.DrivingRouteOverlay;
import com.dallafen.sender.utils.overlayutil.WalkingRouteOverlay;
import com.dallafen.sender.widget.LoadingLayout;
import com.dallafen.sender.widget.ScrollDoubleLayout;
import com.dallafen.sender.widget.dialog.DialogSureCancel;
import com.dallafen.sender.widget.dialog.DialogVertical;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OrderDetailView, so the presenter drives this screen through showLoading,
 * dismissLoading, setDetail, onFail and the pick and cancel success callbacks.
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailView {

    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_status_text)
    TextView tvStatusText;
    @BindView(R.id.tv_remain_time)
    TextView tvRemainTime;
    @BindView(R.id.red_view)
    View redView;
    @BindView(R.id.iv_green)
    ImageView ivGreen;
    @BindView(R.id.tv_poi)
    TextView tvPoi;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_nav_start)
    TextView tvNavStart;
    @BindView(R.id.tv_de_poi)
    TextView tvDePoi;
    @BindView(R.id.tv_de_user_info)
    TextView tvDeUserInfo;
    @BindView(R.id.tv_nav_end)
    TextView tvNavEnd;
    @BindView(R.id.tv_goods_info)
    TextView tvGoodsInfo;
    @BindView(R.id.tv_insure_price)
    TextView tvInsurePrice;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_total)
    RelativeLayout rlTotal;
    @BindView(R.id.scrollView)
    ScrollDoubleLayout scrollView;
    /**
     * Latest order passed to setDetail; null until the first non-null result arrives, then read by
     * the click handlers, popups and route-drawing methods.
     */
    private OrderDetailModel mOrderModel;
    private OrderDetailPresenter detailPresenter;
    /**
     * Taken from the "order_id" intent extra; sent with every detail, pick and cancel request,
     * shown in the order number field and copied by the copy button.
     */
    private String order_id;
    private LoadingLayout loadingLayout;
    /**
     * Set by the relocate button so that showLoading leaves the content visible during that
     * reload; dismissLoading clears it again.
     */
    private boolean isRefresh;
    private BaiduMap mBaiduMap;
    private RoutePlanSearch mSearch;
    private PopupWindow popupWindow;
    /**
     * Travel-mode code passed to GpsActivity as "way": 0 for driving, 3 for biking and 2 for
     * walking, as set in drawWaysLine and in the pick popup. It starts at the int default of 0.
     */
    private int wayType;
    /**
     * Mode name that goes with wayType; drawWaysLine sets it to "driving", "riding" or "walking".
     */
    private String wayString = "riding";//默认骑行
    /**
     * Phone numbers of the sender and the receiver, taken from the second part of each
     * ';'-separated contact string in setInfo and used by the call buttons and the arrival-code
     * screen.
     */
    private String pMobile, sMobile;
    /**
     * The one live countdown; setInfo cancels it before it may start a new one, so repeated
     * refreshes do not leave several timers writing into tvRemainTime.
     */
    private CountDownTimer timer;
    /**
     * Read from the "from" extra with default 0; any nonzero value makes onDestroy post the
     * list-refresh event.
     */
    private int from;
    private TimeTaskUtil task;//每30秒刷新一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // initView must run first because it creates the presenter and reads order_id, and initMap
        // must run before setTimer because the timer's handler message calls mBaiduMap.clear().
        initView();
        initMap();
        setTimer();
    }

    /**
     * Starts the periodic refresh only once; the task runs off the main thread and only posts
     * message TIMER_CODE, so that all map and view work happens in mHandler.
     */
    private void setTimer() {
        if (task == null) {
            task = new TimeTaskUtil(0, 30000, new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(Params.TIMER_CODE);
                }
            });
            task.start();
        }
    }

    /**
     * This Handler is created with the activity, on the main thread, so handleMessage runs there.
     * The TIMER_CODE branch is the only place the screen is reloaded on a schedule.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Params.TIMER_CODE:
                    // Clearing before the reload means a failed load leaves an empty map instead
                    // of a stale route.
                    mBaiduMap.clear();
                    loadData();
                    break;
            }
        }
    };

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 50, null);
        // The spacer is sized to the status bar height so the header starts below the translucent
        // status bar set on the line above.
        statusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getStatusBarHeight(mActivity)));
        // LoadingLayout switches rlContent between the loading, content and error views; its retry
        // button reloads the order.
        loadingLayout = LoadingLayout.wrap(rlContent);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        detailPresenter = new OrderDetailPresenter();
        // Attached before any load, because the presenter reports back through this activity's
        // OrderDetailView methods.
        detailPresenter.attach(this);
        from = getIntent().getIntExtra("from", 0);
        order_id = getIntent().getStringExtra("order_id");
    }

    /**
     * Single entry point for every reload; the answer comes back through setDetail, or through
     * onFail when the request fails.
     */
    private void loadData() {
        detailPresenter.getOrderDetail(UserInfoUtils.getUid(mActivity), order_id);
    }

    private void initMap() {
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // 初始化地图
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        // Walking and driving overlays are bound to the same map and reused for their own search
        // results, whatever lineType holds.
        walkOverlay = new MyWalkingRouteOverlay(mBaiduMap);
        drivingOverlay = new MyDrivingRouteOverlay(mBaiduMap);
        overlay = new MyBikingRouteOverlay(mBaiduMap);
        courierOverlay = new MyCourierRouteOverlay(mBaiduMap);
    }

    private void setInfo(OrderDetailModel orderModel) {
        // The state string must be numeric, or Integer.parseInt throws NumberFormatException.
        // mOrderModel below is the same object as orderModel, because setDetail assigns it before
        // calling this method.
        int status = Integer.parseInt(orderModel.getState());
        // A refresh every 30 seconds comes through here, so the old countdown is stopped before a
        // branch below may start a new one.
        if (timer != null) {
            timer.cancel();
        }
        // Each case sets the header texts and buttons by the state: 9 shows an automatic cancel
        // after the payment time ran out, 2 a grabbed or picking-up order, 6 delivery in progress,
        // 3 completed, 4 cancelled by the customer and 5 cancelled by the courier. Any other state
        // leaves the header views as they were last set.
        switch (status) {
            case 9:
                redView.setVisibility(View.GONE);
                tvOrderStatus.setText("订单已取消");
                tvStatusText.setText("超出支付时间,系统自动取消");
                ivGreen.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                break;
            case 2:
                // Flag "0" means the order has been grabbed but pickup has not started, so only
                // the start-pickup button is shown.
                if (mOrderModel.getIsGetpackage().equals("0")) {
                    tvOrderStatus.setText("抢单成功");
                    tvStatusText.setText("抢单成功,请按时到达取件");
                    tvRemainTime.setVisibility(View.GONE);
                    ivGreen.setVisibility(View.VISIBLE);
                    tvLeft.setText("开始取件");
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setBackgroundResource(R.drawable.button_small_color_primary);
                    tvLeft.setTextColor(color(R.color.textColor));
                } else if (mOrderModel.getIsGetpackage().equals("1")) {
                    tvOrderStatus.setText(orderModel.getWays() + "取件中");
                    tvStatusText.setText("剩余时间");
                    tvRemainTime.setVisibility(View.VISIBLE);
                    // An immediate-pickup order counts down from gettime through getRemainTime;
                    // any other order counts down from getpackagetime through
                    // getRemainTimePrevious.
                    if (mOrderModel.getGoodsTitle().equals("立即取件")) {
                        long time = TimeUtils.getRemainTime(mOrderModel.getGettime());
                        // Only a result of exactly 0 is treated as overdue here: the text turns
                        // red, the red view shows and no countdown starts.
                        if (time != 0) {
                            redView.setVisibility(View.GONE);
                            tvRemainTime.setTextColor(color(R.color.green_light));
                            // Ticks every 1000 ms; countDown returns an unstarted timer, so
                            // start() is needed.
                            timer = countDown(tvRemainTime, time, 1000);
                            timer.start();
                        } else {
                            tvRemainTime.setTextColor(color(R.color.red));
                            redView.setVisibility(View.VISIBLE);
                            tvRemainTime.setText("00分00秒 (已超时)");
                        }
                    } else {
                        long time = TimeUtils.getRemainTimePrevious(mOrderModel.getGetpackagetime());
                        if (time != 0) {
                            redView.setVisibility(View.GONE);
                            tvRemainTime.setTextColor(color(R.color.green_light));
                            timer = countDown(tvRemainTime, time, 1000);
                            timer.start();
                        } else {
                            tvRemainTime.setTextColor(color(R.color.red));
                            redView.setVisibility(View.VISIBLE);
                            tvRemainTime.setText("00分00秒 (已超时)");
                        }
                    }

                    // Both buttons are shown: the left one opens pickup-code entry and the right
                    // one asks to cancel, as handled in onClick.
                    ivGreen.setVisibility(View.GONE);
                    tvLeft.setText("我已到达");
                    tvRight.setText("取消订单");
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    tvLeft.setBackgroundResource(R.drawable.button_small_color_primary);
                    tvRight.setBackgroundResource(R.drawable.button_small_gray);
                    tvLeft.setTextColor(color(R.color.textColor));
                    tvRight.setTextColor(color(R.color.black));
                }

                break;
            case 6:
                tvOrderStatus.setText(mOrderModel.getWays() + "送件中");
                tvStatusText.setText("剩余时间");
                tvRemainTime.setVisibility(View.VISIBLE);
                // The delivery deadline combines upImagetime with a planned duration that
                // getPlanTime derives from the order's distance, which must parse as a double.
                long time = TimeUtils.getArriveTime(mOrderModel.getUpImagetime(), TimeUtils.getPlanTime(Double.parseDouble(mOrderModel.getDistance())));
                if (time != 0) {
                    redView.setVisibility(View.GONE);
                    tvRemainTime.setTextColor(color(R.color.green_light));
                    timer = countDown(tvRemainTime, time, 1000);
                    timer.start();
                } else {
                    tvRemainTime.setTextColor(color(R.color.red));
                    redView.setVisibility(View.VISIBLE);
                    tvRemainTime.setText("00分00秒 (已超时)");
                }
                // Same button layout as the pickup branch; in state 6 the left button opens
                // arrival-code entry instead.
                ivGreen.setVisibility(View.GONE);
                tvLeft.setText("我已到达");
                tvRight.setText("取消订单");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setBackgroundResource(R.drawable.button_small_color_primary);
                tvRight.setBackgroundResource(R.drawable.button_small_gray);
                tvLeft.setTextColor(color(R.color.textColor));
                tvRight.setTextColor(color(R.color.black));
                break;
            case 3:
                redView.setVisibility(View.GONE);
                tvRemainTime.setVisibility(View.GONE);
                ivGreen.setVisibility(View.GONE);
                tvOrderStatus.setText("订单已完成");
                tvStatusText.setText("订单已完成,感谢您的支持");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                break;
            case 4:
                redView.setVisibility(View.GONE);
                tvRemainTime.setVisibility(View.GONE);
                ivGreen.setVisibility(View.GONE);
                tvOrderStatus.setText("订单已取消");
                tvStatusText.setText("用户已取消订单");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                break;
            //配送员已经取消
            case 5:
                redView.setVisibility(View.GONE);
                tvRemainTime.setVisibility(View.GONE);
                ivGreen.setVisibility(View.GONE);
                tvOrderStatus.setText("订单已取消");
                tvStatusText.setText("配送员已取消订单");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                break;
        }
        // These fields are filled for every state, after the switch.
        tvPoi.setText(orderModel.getFromaddress() + orderModel.getFromdetail());
        // The contact string is expected as "name;phone"; a string without ';' gives a one-element
        // array and index 1 throws ArrayIndexOutOfBoundsException.
        String[] sender = orderModel.getFromer().split(";");
        pMobile = sender[1];
        tvUserInfo.setText(sender[0] + "  " + sender[1]);
        tvDePoi.setText(orderModel.getRecivaddress() + orderModel.getRecivdetail());
        String[] receiver = orderModel.getReciver().split(";");
        sMobile = receiver[1];
        tvDeUserInfo.setText(receiver[0] + "  " + receiver[1]);
        // Goods text is the send type and weight joined by '/'.
        tvGoodsInfo.setText(orderModel.getSendtypeMessage() + "/" + orderModel.getWeightMessage());
        tvInsurePrice.setText(orderModel.getProtectionMoney1());
        tvGoodsPrice.setText(orderModel.getProtectionMoney());
        tvOrderNumber.setText(order_id);
        tvTime.setText(orderModel.getGoodsTitle());
        orderModel.getGetpackagetime();
        tvRemark.setText(orderModel.getRemark());
        // Delivery fee shown through DataUtils.format2Decimals.
        tvPrice.setText(DataUtils.format2Decimals(orderModel.getScmoney()));
        // Final states (3, 4, 5, 9) hide both navigation buttons and draw the pickup-to-receiver
        // line. Active orders draw that same line until pickup starts, and after that a line from
        // the courier's position.
        if (status == 3 || status == 4 || status == 5 || status == 9) {
            tvNavStart.setVisibility(View.GONE);
            tvNavEnd.setVisibility(View.GONE);
            // lineType is set before the search starts, because the biking result arrives later
            // and reads it to choose the overlay.
            lineType = 0;
            drawLine();
        } else {
            tvNavStart.setVisibility(View.VISIBLE);
            tvNavEnd.setVisibility(View.VISIBLE);
            if (mOrderModel.getIsGetpackage().equals("0")) {
                lineType = 0;
                drawLine();
            } else {
                lineType = 1;
                drawWaysLine();
            }
        }


    }

    //从当前位置到取件或收件地点的路线
    private void drawWaysLine() {
        // Removes the previous route and markers before the new search adds its own.
        mBaiduMap.clear();
        // Coordinate X is passed as latitude and Y as longitude, the order LatLng expects; each
        // must parse as a double.
        LatLng pStart = new LatLng(Double.parseDouble(mOrderModel.getFromcoordinateX()), Double.parseDouble(mOrderModel.getFromcoordinateY()));
        LatLng pEnd = new LatLng(Double.parseDouble(mOrderModel.getRecivecoordinateX()), Double.parseDouble(mOrderModel.getRecivecoordinateY()));
        // Current position held in the Gps class fields.
        LatLng pMine = new LatLng(Gps.LATITUDE, Gps.LONGITUDE);
        int status = Integer.parseInt(mOrderModel.getState());
        LatLng pMiddle = null;
        PlanNode stNode = null, enNode = null;
        float zoom = 15.0f;
        // State 2 routes from the courier to the pickup point and centres halfway between them;
        // for example (30.0, 120.0) and (30.2, 120.2) give the centre (30.1, 120.1).
        if (status == 2) {
            pMiddle = new LatLng((Gps.LATITUDE + Double.parseDouble(mOrderModel.getFromcoordinateX())) / 2.0, (Gps.LONGITUDE + Double.parseDouble(mOrderModel.getFromcoordinateY())) / 2.0);
            stNode = PlanNode.withLocation(pMine);
            enNode = PlanNode.withLocation(pStart);
            zoom = zoomByDistance(DistanceUtil.getDistance(pStart, pMine));
        } else if (status == 6) {
            pMiddle = new LatLng((Double.parseDouble(mOrderModel.getRecivecoordinateX()) + Double.parseDouble(mOrderModel.getFromcoordinateX())) / 2.0, (Double.parseDouble(mOrderModel.getRecivecoordinateY()) + Double.parseDouble(mOrderModel.getFromcoordinateY())) / 2.0);
            stNode = PlanNode.withLocation(pMine);
            enNode = PlanNode.withLocation(pEnd);
            zoom = zoomByDistance(DistanceUtil.getDistance(pMine, pEnd));
        }
        //算距离结果
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(pMiddle, zoom));
        // In any state other than 2 or 6 both nodes stay null, so no route search is started.
        if (stNode == null || enNode == null) {
            return;
        }
        // The order's travel mode chooses the search type and sets wayType and wayString to match.
        // A mode other than these three starts no search and keeps the previous values. Biking
        // results go to courierOverlay because setInfo set lineType to 1; driving and walking
        // results use their own overlays.
        if (mOrderModel.getWays().equals("驾车")) {
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
            wayType = 0;
            wayString = "driving";
        } else if (mOrderModel.getWays().equals("骑车")) {
            mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));
            wayType = 3;
            wayString = "riding";
        } else if (mOrderModel.getWays().equals("步行")) {
            mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            wayType = 2;
            wayString = "walking";
        }
    }

    private void drawLine() {
        mBaiduMap.clear();
        LatLng pStart = new LatLng(Double.parseDouble(mOrderModel.getFromcoordinateX()), Double.parseDouble(mOrderModel.getFromcoordinateY()));
        LatLng pEnd = new LatLng(Double.parseDouble(mOrderModel.getRecivecoordinateX()), Double.parseDouble(mOrderModel.getRecivecoordinateY()));
        // Always a biking search from pickup to receiver; with lineType 0 its result is drawn by
        // the overlay with start and end markers.
        PlanNode stNode = PlanNode.withLocation(pStart);
        PlanNode enNode = PlanNode.withLocation(pEnd);
        LatLng pMiddle = new LatLng((Double.parseDouble(mOrderModel.getRecivecoordinateX()) + Double.parseDouble(mOrderModel.getFromcoordinateX())) / 2.0, (Double.parseDouble(mOrderModel.getRecivecoordinateY()) + Double.parseDouble(mOrderModel.getFromcoordinateY())) / 2.0);
        //算距离结果
        float zoom = zoomByDistance(DistanceUtil.getDistance(pStart, pEnd));
        LogUtils.e("zoom=" + zoom);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(pMiddle, zoom));
        if (stNode == null || enNode == null) {
            return;
        }
        mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));
    }

    /**
     * Maps a distance in metres, as DistanceUtil.getDistance returns it, to a map zoom level: the
     * index of the first threshold below the distance, plus 4. Results run from 4 to 21, and
     * shorter distances zoom in further.
     */
    private float zoomByDistance(double distance) {
        int[] zoomLevel = new int[]{2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        int i = 0;
        for (; i < zoomLevel.length; ++i) {
            // Example: 3000 m first exceeds 2000 at index 10, giving zoom 14. 3,000,000 m gives
            // zoom 4. A distance of 0 beats no entry, so i reaches the array's length and the zoom is 21.
            if (zoomLevel[i] < distance) {
                break;
            }
        }
        return i + 4;
    }


    /**
     * Returns an unstarted timer whose ticks write the remaining time as hours, minutes and
     * seconds into textView; the caller keeps it so setInfo and onDestroy can cancel it.
     */
    public CountDownTimer countDown(final TextView textView, long waitTime, long interval) {
        return new CountDownTimer(waitTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole units. For example, 3,725,000 ms gives
                // totalS 3725, totalM 62, totalH 1 and minutes 2, shown as "01时02分5秒". For 125,000
                // ms it shows "02分5秒". Seconds are not zero-padded.
                long totalS = millisUntilFinished / 1000, totalM = totalS / 60, totalH = totalM / 60;
                long minutes = totalM - 60 * totalH;
                LogUtils.e(millisUntilFinished + "定时器给的时间" + totalS + "---" + totalM + "---" + totalH);
                if (totalH > 0) {
                    textView.setText(String.format("%02d", totalH) + "时" + String.format("%02d", minutes) + "分" + (millisUntilFinished / 1000 - 60 * totalM) + "秒");
                } else {
                    textView.setText(String.format("%02d", minutes) + "分" + (millisUntilFinished / 1000 - 60 * minutes) + "秒");
                }
            }

            // Nothing runs when the time is up; the text keeps its last tick, and the red overdue
            // text is set only by setInfo.
            @Override
            public void onFinish() {

            }
        };
    }

    @OnClick({R.id.iv_back, R.id.iv_to_location, R.id.tv_left, R.id.tv_right, R.id.tv_user_info, R.id.tv_nav_start, R.id.tv_de_user_info,
            R.id.tv_nav_end, R.id.tv_copy, R.id.ll_remark, R.id.rl_total})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.iv_to_location:
                // The relocate button reloads with isRefresh set, so the content stays on screen
                // instead of the full loading view.
                isRefresh = true;
                loadData();
                break;
            case R.id.tv_left:
                // The left button's action depends on the state; states other than 2 and 6 do
                // nothing here.
                int status = Integer.parseInt(mOrderModel.getState());
                switch (status) {
                    case 2:
                        //未取件时选择方式开始取件，已取件时跳转输入取件码
                        if (mOrderModel.getIsGetpackage().equals("0")) {
                            // Type 0 opens the travel-mode popup, whose confirm button calls
                            // beginPick.
                            showPickPop(0);
                        } else {
                            Intent intent = new Intent(mActivity, PickCodeActivity.class);
                            intent.putExtra("model", mOrderModel);
                            // Request code REFRESH_ACTIVITY is shared with the arrival-code screen.
                            // onActivityResult reloads when either returns RESULT_OK.
                            mSwipeBackHelper.forward(intent, RequestCode.REFRESH_ACTIVITY);
                        }
                        break;
                    case 6:
                        //我已到达 到达收件码输入
                        Intent intent = new Intent(mActivity, ArriveCodeActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("mobile", sMobile);
                        mSwipeBackHelper.forward(intent, RequestCode.REFRESH_ACTIVITY);
                        break;
                }
                break;
            case R.id.tv_right:
                //取消订单
                showCancel();
                break;
            case R.id.tv_user_info:
                //拨打寄件人电话
                callPhone(pMobile);
                break;
            case R.id.tv_nav_start:
                // Type 1 opens the mode popup and then navigates to the pickup point; type 2 below
                // navigates to the receiver.
                showPickPop(1);
                break;
            case R.id.tv_de_user_info:
                callPhone(sMobile);
                break;
            case R.id.tv_nav_end:
                showPickPop(2);
                break;
            case R.id.tv_copy:
                DataUtils.copyToClipboard(mActivity, order_id);
                RxToast.center("已复制到粘贴板");
                break;
            case R.id.ll_remark:
                // The remark popup opens only when the order has a remark.
                if (!TextUtils.isEmpty(mOrderModel.getRemark())) {
                    showRemarkPop();
                }
                break;
            case R.id.rl_total:
                showPriceDetailPop();
                break;
        }
    }

    private void nav(final String lat, final String lon, final String poi) {
        int result = FileUtils.isMapInstall();
        switch (result) {
            case 0:
                RxToast.normal("请先安装地图导航");
                break;
            case 1:
                //百度地图
                Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=name" + poi + "|latlng:" + lat + "," + lon + "&mode=" + wayString + "&src=andr.baidu.openAPIdemo"));
                startActivity(naviIntent);
                break;
            case 2:
                //高德地图
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=" + "DemoCourier" + "&slat=&slon=&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + poi + "&dev=0&t=" + wayType));
                startActivity(intent2);
                break;
            case 3:
                //都有，提供选择
                DialogVertical dialog = DialogUtils.buildVerticalDialog(this, "选择导航地图", "使用百度地图导航", "使用高德地图导航", "");
                dialog.setOnBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent naviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=name" + poi + "|latlng:" + lat + "," + lon + "&mode=" + wayString + "&src=andr.baidu.openAPIdemo"));
                        startActivity(naviIntent);
                        dialog.dismiss();
                    }
                });
                dialog.setOnBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=" + "DemoCourier" + "&slat=&slon=&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + poi + "&dev=0&t=" + wayType));
                        startActivity(intent2);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Read-only popup: the text field is disabled and the confirm button hidden, so it only shows
     * the remark. Like every popup here, it is stored in popupWindow, so each cancel button
     * dismisses the popup opened last.
     */
    private void showRemarkPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_remark, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_remark = popView.findViewById(R.id.et_remark);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        et_remark.setEnabled(false);
        et_remark.setText(mOrderModel.getRemark());
        tv_confirm.setVisibility(View.GONE);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the focusable popup can be closed by the back key and by
        // outside touches on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The dialog warns that cancelling after pickup needs the customer's or support's consent and
     * deducts 10 yuan; only the confirm button sends cancelOrder, and success comes back through
     * onCancelSuccess.
     */
    private void showCancel() {
        final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "提示", "取件后取消订单要征得客户或是客服同意，取消订单将会扣除10元");
        dialog.setCancel("我点错了");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPresenter.cancelOrder(UserInfoUtils.getUid(mActivity), order_id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * type 0 starts pickup with the chosen mode, 1 opens navigation to the pickup point and 2
     * opens navigation to the receiver; the titles change for types 1 and 2.
     */
    private void showPickPop(final int type) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_ways, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        final TextView tv_ways = popView.findViewById(R.id.tv_ways);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_title_ways = popView.findViewById(R.id.tv_title_ways);
        TextView tv_title_ways_2 = popView.findViewById(R.id.tv_title_ways_2);
        if (type != 0) {
            tv_title_ways.setText("导航方式");
            tv_title_ways_2.setText("导航方式");
        }
        WheelView ways_wheel = popView.findViewById(R.id.ways_wheel);
        ways_wheel.setWheelAdapter(new ArrayWheelAdapter(this));
        // The wheel shows the labels in createWays order, and the confirm handler reads the chosen
        // label back from tv_ways.
        final ArrayList<String> wayList = createWays();
        ways_wheel.setWheelData(wayList);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.parseColor("#dfdfdf");
        style.textSize = 16;
        style.selectedTextSize = 28;
        ways_wheel.setStyle(style);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);
        ways_wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {
                // tv_ways changes only when the wheel reports a selection; otherwise it keeps the
                // text it already had.
                tv_ways.setText(wayList.get(position));
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the chosen label to the same codes drawWaysLine uses; a label that matches
                // none of them leaves wayType unchanged.
                if (tv_ways.getText().toString().equals("驾车"))
                    wayType = 0;
                else if (tv_ways.getText().toString().equals("骑车"))
                    wayType = 3;
                else if (tv_ways.getText().toString().equals("步行"))
                    wayType = 2;

                switch (type) {
                    case 0:
                        // The chosen label itself is sent to the server; onPickSuccess then
                        // reloads, and the new travel mode shows up in the header.
                        detailPresenter.beginPick(UserInfoUtils.getUid(mActivity), order_id, tv_ways.getText().toString());
                        break;
                    case 1:
                        // GpsActivity gets the pickup coordinates as strings and the chosen mode
                        // code.
                        Intent intent = new Intent(mActivity, GpsActivity.class);
                        intent.putExtra("lat", mOrderModel.getFromcoordinateX());
                        intent.putExtra("lon", mOrderModel.getFromcoordinateY());
                        intent.putExtra("way", wayType);
                        mSwipeBackHelper.forward(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(mActivity, GpsActivity.class);
                        intent1.putExtra("lat", mOrderModel.getRecivecoordinateX());
                        intent1.putExtra("lon", mOrderModel.getRecivecoordinateY());
                        intent1.putExtra("way", wayType);
                        mSwipeBackHelper.forward(intent1);
                        break;
                }
                // Runs after every type, so the popup closes whether it started pickup or
                // navigation.
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Fills a read-only price breakdown: pickup time, distance, goods, insurance and reward, with
     * the remark in a disabled field that shows a hint when the remark is empty.
     */
    private void showPriceDetailPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_price_detail, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_remark = popView.findViewById(R.id.et_remark);
        TextView tv_pick_time = popView.findViewById(R.id.tv_pick_time);
        TextView tv_distance = popView.findViewById(R.id.tv_distance);
        TextView tv_goods = popView.findViewById(R.id.tv_goods);
        TextView tv_insure_price = popView.findViewById(R.id.tv_insure_price);
        TextView tv_fee = popView.findViewById(R.id.tv_fee);
        et_remark.setHint("暂无备注");
        et_remark.setEnabled(false);
        tv_pick_time.setText(mOrderModel.getGoodsTitle());
        tv_distance.setText(mOrderModel.getDistance());
        // The kilogram unit is removed from the weight text, so "2公斤" is shown as "2".
        tv_goods.setText(mOrderModel.getSendtypeMessage() + "/" + mOrderModel.getWeightMessage().replace("公斤", ""));
        tv_insure_price.setText(DataUtils.format2DecimalsWithout(mOrderModel.getProtectionMoney1()));
        tv_fee.setText(DataUtils.format2DecimalsWithout(mOrderModel.getRewardmoney()));
        et_remark.setText(mOrderModel.getRemark());
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * These labels must match the strings that the confirm handler and drawWaysLine compare
     * against.
     */
    private ArrayList<String> createWays() {
        ArrayList<String> list = new ArrayList<>();
        list.add("骑车");
        list.add("驾车");
        list.add("步行");
        return list;
    }


    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    /**
     * Skipped during a relocate refresh, so the map and content stay visible.
     */
    @Override
    public void showLoading() {
        if (!isRefresh)
            loadingLayout.showLoading();
    }

    @Override
    public void dismissLoading() {
        // Clears isRefresh, so later loads show the full loading view again.
        loadingLayout.showContent();
        isRefresh = false;
    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        // Shows the error view, whose retry button calls loadData.
        loadingLayout.showError();
    }

    @Override
    public void setDetail(OrderDetailModel orderModel) {
        // A null result is ignored, so the screen keeps the last order it showed.
        if (orderModel != null) {
            this.mOrderModel = orderModel;
            setInfo(orderModel);
        }
    }

    @Override
    public void onPickSuccess() {
        RxToast.center("已开始取件");
        // Reloads so the new state and pickup flag change the buttons and the route.
        loadData();
    }

    @Override
    public void onCancelSuccess() {
        RxToast.center("已取消");
        // Reloads so the header shows the cancelled state.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle call to the MapView, as the Baidu map SDK requires.
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic task so no more reload messages reach the handler after the activity
        // is gone.
        if (task != null) {
            task.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Sticky, so a subscriber that registers after this activity closes still receives the
        // list-refresh event.
        if (from != 0)
            EventBus.getDefault().postSticky(new MsgEvent("data_refresh", "列表刷新", null));
        // The search is destroyed before the map view, and both after the timers, so no late
        // callback draws on a destroyed map.
        mSearch.destroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results other than RESULT_OK are ignored.
        if (requestCode == RequestCode.REFRESH_ACTIVITY && resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * The overlays are created once in initMap and reused for every result. lineType 0 uses
     * overlay, 1 uses courierOverlay.
     */
    private BikingRouteOverlay overlay;
    private CourierRouteOverlay courierOverlay;
    private DrivingRouteOverlay drivingOverlay;
    private WalkingRouteOverlay walkOverlay;
    /**
     * Set in setInfo right before drawLine or drawWaysLine, and read when the biking result comes
     * back.
     */
    private int lineType;

    /**
     * Each callback draws only the first route line when the search reports NO_ERROR; an error
     * result or an empty list leaves the map as it was cleared. The marker click listener is
     * switched to the overlay being drawn.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    WalkingRouteLine route = result.getRouteLines().get(0);
                    mBaiduMap.setOnMarkerClickListener(walkOverlay);
                    walkOverlay.setData(route);
                    walkOverlay.addToMap();
                } else {
                    Log.d("route result", "结果数<0");
                    return;
                }

            }
        }

        // No transit search is made by this activity, so this callback is left empty.
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    DrivingRouteLine route = result.getRouteLines().get(0);
                    mBaiduMap.setOnMarkerClickListener(drivingOverlay);
                    drivingOverlay.setData(route);
                    drivingOverlay.addToMap();
                } else {
                    Log.d("route result", "结果数<0");
                    return;
                }

            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    BikingRouteLine route = result.getRouteLines().get(0);
                    // lineType 0 draws with the start and end marker icons. Any other value uses
                    // courierOverlay, with the vehicle and head icons.
                    if (lineType == 0) {
                        mBaiduMap.setOnMarkerClickListener(overlay);
                        overlay.setData(route);
                        overlay.addToMap();
                    } else {
                        mBaiduMap.setOnMarkerClickListener(courierOverlay);
                        courierOverlay.setData(route);
                        courierOverlay.addToMap();
                    }
                } else {
                    Log.d("route result", "结果数<0");
                    return;
                }
            }
        }
    };

    /**
     * Driving route in light blue, with the vehicle icon at the start and the head icon at the
     * end. Like the other overlay classes it is an inner class, because getResources needs the
     * activity.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.blue_light);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_car_vertical);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_head);
        }
    }

    /**
     * Walking route styled like the driving one: light blue line, vehicle icon at the start and
     * head icon at the end.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.blue_light);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_car_vertical);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_head);
        }
    }

    /**
     * Used for lineType 0, the pickup-to-receiver line; unlike the other overlays it marks both
     * ends with the start and end marker icons.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.blue_light);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_end);
        }
    }

    /**
     * Used for lineType 1, the courier's own line, with the vehicle icon at the courier's position
     * and the head icon at the destination.
     */
    private class MyCourierRouteOverlay extends CourierRouteOverlay {
        public MyCourierRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.blue_light);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_car_vertical);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_head);
        }
    }
}
