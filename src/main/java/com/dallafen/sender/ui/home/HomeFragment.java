/*
 * Runs the courier home screen: today's earnings, order count and date, a paged list of orders,
 * and the current position shown as a place name. initView attaches three presenters, and their
 * results come back into this fragment through the view callbacks (onDataSuccess, setVersion,
 * setAgreementList, onCheckSuccess and the failure hooks). A location client reports fixes on a 30
 * s span. When logged in, each fix starts the user check. A fix whose coordinates changed fills
 * the shared Gps fields, uploads the position when logged in, and reverse geocodes it for the
 * header. Orders reload from page 1 on each onResume and on the refresh icon, and pull-up appends
 * further pages.
 */
package com.dallafen.sender.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.igexin.sdk.PushManager;
import com.dallafen.sender.R;
import com.dallafen.sender.SenderApplication;
import com.dallafen.sender.base.BaseFragment;
import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.ui.home.adapter.HomeOrderAdapter;
import com.dallafen.sender.ui.home.adapter.MessageAdapter;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.ui.home.presenter.HomePresenter;
import com.dallafen.sender.ui.home.view.HomeView;
import com.dallafen.sender.ui.order.OrderDetailActivity;
import com.dallafen.sender.ui.personal.about.AboutDetailActivity;
import com.dallafen.sender.ui.personal.model.VersionModel;
import com.dallafen.sender.ui.personal.model.WebContentModel;
import com.dallafen.sender.ui.personal.presenter.VersionPresenter;
import com.dallafen.sender.ui.personal.presenter.WebContentPresenter;
import com.dallafen.sender.ui.personal.view.VersionView;
import com.dallafen.sender.ui.personal.view.WebContentView;
import com.dallafen.sender.ui.user.LoginActivity;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.DisplayUtil;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.RomUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.TimeUtils;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.utils.VersionUtils;
import com.dallafen.sender.widget.LoadingLayout;
import com.dallafen.sender.widget.dialog.DialogSingle;
import com.dallafen.sender.widget.dialog.DialogSureCancel;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three view interfaces so one fragment receives callbacks from the home, version and
 * web content presenters. Each presenter is attached to this view in initView.
 */
public class HomeFragment extends BaseFragment implements HomeView, VersionView, WebContentView {

    @BindView(R.id.tv_current_location)
    TextView tvCurrentLocation;
    @BindView(R.id.tv_today_in)
    TextView tvTodayIn;
    @BindView(R.id.tv_today_date)
    TextView tvTodayDate;
    @BindView(R.id.tv_today_week)
    TextView tvTodayWeek;
    @BindView(R.id.tv_today_count)
    TextView tvTodayCount;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_location_refresh)
    ImageView ivLocationRefresh;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Holds the most recent message panel so its back button can dismiss it. A new panel is built
     * on every message fetch.
     */
    private PopupWindow popupWindow;

    private LocationClient mLocClient;
    /**
     * Last fix whose coordinates differed from the one before it. Doubles are compared exactly, so
     * any change in either coordinate counts as a move.
     */
    private BDLocation lastLocation;
    private GeoCoder geoCoder;

    private HomeOrderAdapter orderAdapter;

    private Animation animation;
    private LoadingLayout loadingLayout;
    private LoadingLayout listLoadingLayout;
    private HomePresenter homePresenter;
    private VersionPresenter versionPresenter;
    private WebContentPresenter contentPresenter;

    /**
     * Message list from the last non-null reply. A null reply leaves it unchanged, so the panel
     * can show messages from an earlier fetch.
     */
    private List<WebContentModel> messageData;
    /**
     * Set by the permission callbacks. onResume restarts the location client only while this is
     * true.
     */
    private boolean permission;
    /**
     * True while a refresh or load-more request is pending, so showLoading uses the list overlay
     * instead of the whole-screen one.
     */
    private boolean isRefresh;
    /**
     * True while the message list is being fetched, so showLoading shows no overlay for that
     * request.
     */
    private boolean isMessageRefresh;

    /**
     * Request parameters shared by loadData and load-more. Load-more changes only "Page", so it
     * needs loadData to have built this map first.
     */
    private Map<String, String> map;
    /**
     * Collects the rows of every page loaded so far. loadData swaps in an empty list, and
     * onDataSuccess appends each page before passing the list to the adapter.
     */
    private List<OrderModel> data;

    /**
     * Page number, sent as a string. It starts at 1 and is reset to 1 by each reload.
     */
    private int page = 1;
    /**
     * Page size, sent as "Pcount". It is a string because every request value is a string map
     * entry.
     */
    private String limit = "10";

    private DialogSingle locationDialog;
    /**
     * Same value as Settings.ACTION_APPLICATION_DETAILS_SETTINGS. Paired with a package: Uri, it
     * opens this app's system details page.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    private NotificationManagerCompat manager;
    private boolean gpsEnabled;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // One rotation animation is shared by the location and order refresh icons, so each tap
        // cancels it before starting it on its own icon.
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.animation_rotate);
        // loadingLayout covers the whole content area for first loads and errors. listLoadingLayout
        // covers only the list for refreshes, load-more and the empty state.
        loadingLayout = LoadingLayout.wrap(llContent);
        listLoadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // Presenters must be attached before they are used, because their replies arrive through
        // this fragment's view methods.
        homePresenter = new HomePresenter();
        homePresenter.attach(this);

        versionPresenter = new VersionPresenter();
        versionPresenter.attach(this);
        // The version check runs once per view setup, and its reply lands in setVersion.
        versionPresenter.getVersion();

        contentPresenter = new WebContentPresenter();
        contentPresenter.attach(this);

        tvTodayDate.setText(TimeUtils.getTodayDate());
        tvTodayWeek.setText(TimeUtils.getTodayWeek());

        // Order matters here. The geocoder must exist before any fix arrives, and the location
        // client must exist before initPermission, whose grant callback may start it.
        initGeoCoder();
        initLocation();
        initPermission();
        initNotify();
        initList();
        initRefresh();

    }

    /**
     * If notifications are off for this app, shows a two-button dialog once per view setup. Its
     * confirm button calls goToSet, and its cancel button only dismisses it.
     */
    private void initNotify() {
        manager = NotificationManagerCompat.from(mActivity);
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened) {
            final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "权限提示", "当前通知权限被禁止,将影响订单等重要消息推送，建议开启。");
            dialog.setCancel("暂不设置");
            dialog.setSure("去设置");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToSet();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens this app's system details page, built from the package name, where the user can switch
     * notifications back on. Both branches build the same intent.
     */
    private void goToSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent().setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent().setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
            startActivity(intent);
        }

    }

    @Override
    protected void managerArguments() {

    }

    /**
     * Starts a fresh first-page request. The new map and empty data list make the next
     * onDataSuccess rebuild the list instead of appending to it. For example, after three pages
     * (30 rows), loadData resets page to 1, and the reply replaces those rows with the first 10.
     */
    private void loadData() {
        map = new HashMap<>();
        data = new ArrayList<>();
        page = 1;
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Pcount", limit);
        map.put("Page", page + "");
        homePresenter.getHomeOrder(map);
    }

    /**
     * Only pull-up load-more is enabled. The pull-down handler is empty, so reloads come from the
     * refresh icon, onResume and the retry button.
     */
    private void initRefresh() {
        pullToRefresh.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // isRefresh makes showLoading use the list overlay. Page then advances inside the
                // map built by loadData. For example, after page 1 the next pull sends "Page" =
                // "2" with the same Uid and Pcount.
                isRefresh = true;
                page++;
                map.put("Page", page + "");
                homePresenter.getHomeOrder(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    private void initList() {
        orderAdapter = new HomeOrderAdapter(orderList);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // position indexes the rows the adapter shows; a reload replaces data before its
                // page arrives.
                startActivity(OrderDetailActivity.class, "order_id", orderAdapter.getItem(position).getOrderid());
                BGASwipeBackHelper.executeForwardAnim(mActivity);
            }
        });
    }

    /**
     * Handles the message icon, the location and order refresh controls, and the take-order
     * button.
     */
    @OnClick({R.id.iv_message, R.id.ll_refresh, R.id.iv_refresh, R.id.tv_take_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                // The flag is set before the request so showLoading shows no overlay. The reply
                // goes to setAgreementList, which opens the message panel.
                isMessageRefresh = true;
                contentPresenter.getAgreementList("消息中心(配送员)");
                break;
            case R.id.ll_refresh:
                // Cancelling first lets a second tap restart the shared rotation on this icon even
                // if it is running elsewhere.
                if (animation.hasStarted()) {
                    animation.cancel();
                }
                ivLocationRefresh.startAnimation(animation);
                // Starting the client asks for a new fix. The icon stops spinning after 3000 ms
                // whether or not a fix has arrived.
                if (mLocClient != null) {
                    mLocClient.start();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivLocationRefresh.clearAnimation();
                    }
                }, 3000);
                break;
            case R.id.iv_refresh:
                if (animation.hasStarted()) {
                    animation.cancel();
                }
                ivRefresh.startAnimation(animation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivRefresh.clearAnimation();
                    }
                }, 3000);
                // isRefresh is set before loadData so the spinner uses the list overlay and the
                // whole page is not covered.
                isRefresh = true;
                loadData();
                break;
            case R.id.tv_take_order:
                // Taking orders needs the working flag. onDataSuccess sets that flag from the
                // server's status value.
                if (SenderApplication.getInstance().isWork()) {
                    startActivity(TakeOrderActivity.class);
                    BGASwipeBackHelper.executeForwardAnim(mActivity);
                } else {
                    RxToast.normal("请先打卡上班");
                }

                break;
        }
    }

    /**
     * Builds a new panel on each call, anchored to the right edge, three quarters of the screen
     * width wide and full height. For example, a 1080 px wide screen gives 1080 * 3 / 4 = 810 px.
     * It calls backgroundAlpha(0.5f) while the panel is shown and backgroundAlpha(1f) when it is
     * dismissed.
     */
    private void showMessagePop() {
        final View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_message, null);
        ImageView iv_back = popView.findViewById(R.id.iv_back);
        RecyclerView message_list = popView.findViewById(R.id.message_list);
        TextView tv_empty = popView.findViewById(R.id.tv_empty);
        MessageAdapter messageAdapter = new MessageAdapter(message_list);
        message_list.setAdapter(messageAdapter);
        // A null list shows only the empty text. A non-null but empty list hides the empty text
        // and shows no rows.
        if (messageData == null) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
            messageAdapter.setData(messageData);
        }
        messageAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, AboutDetailActivity.class);
                // Reads messageData at the tapped position, the same list given to the adapter
                // above. Type 1 is passed with the message id to the detail screen.
                intent.putExtra("type_id", messageData.get(position).getId());
                intent.putExtra("type", 1);
                startActivity(intent);
                BGASwipeBackHelper.executeForwardAnim(getActivity());
            }
        });
        // The focusable flag is true and a background drawable is set, so a tap outside or Back
        // dismisses the panel. Dismissal runs the listener that restores alpha to 1.
        popupWindow = new PopupWindow(popView, DisplayUtil.getScreenWidth(mActivity) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(llContent, Gravity.RIGHT, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * gpsEnabled is read once, when the view is set up. Turning GPS on in settings later does not update
     * it. The dialog can only be closed through its button. Permissions are requested whether or
     * not GPS is on.
     */
    private void initPermission() {
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        locationDialog = DialogUtils.buildSingleDialog(getContext(), "定位服务已关闭", "建议开启定位服务，以便准确获取您的位置信息");
        locationDialog.setSure("设置");
        locationDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                locationDialog.dismiss();
            }
        });
        locationDialog.setCancelable(false);
        locationDialog.setCanceledOnTouchOutside(false);
        if (!gpsEnabled) {
            locationDialog.show();
        }

        request();
    }

    /**
     * Requests location, storage and phone-state permissions through Acp. The callbacks decide
     * whether location is enabled and when the client starts.
     */
    private void request() {
        Acp.getInstance(mActivity).request(new AcpOptions.Builder().setPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                                   .build(), new AcpListener() {
            @Override
            public void onGranted() {
                // On ROMs matched by RomUtils.isOppo or isVivo, the client is not started here.
                // permission is set only if GPS was on at setup, which leaves the start to
                // onResume. On all other ROMs the client starts at once.
                if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    loadingLayout.showContent();
                    if (gpsEnabled) {
                        permission = true;
                    }
                } else {
                    permission = true;
                    if (mLocClient != null) {
                        mLocClient.start();
                    }
                }

            }

            @Override
            public void onDenied(List<String> permissions) {
                // Denying coarse location leaves location off. Denying only other permissions lets
                // the loop reach the last index and turn location on. For example, with
                // [READ_PHONE_STATE] denied, i = 0 is the last index, so permission becomes true
                // and the client starts. An empty list skips the loop and leaves permission
                // unchanged.
                loadingLayout.showContent();
                for (int i = 0; i < permissions.size(); i++) {
                    if (permissions.get(i).contains("ACCESS_COARSE_LOCATION")) {
                        permission = false;
                        break;
                    } else if (i == permissions.size() - 1) {
                        permission = true;
                        if (mLocClient != null) {
                            mLocClient.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the geocoder once. Only reverse geocoding is used, and its results set the header
     * text.
     */
    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result shows the unknown-location text. A result with no POIs returns
                // early and keeps the previous text.
                if (reverseGeoCodeResult == null) {
                    tvCurrentLocation.setText("未知的位置");
                } else {
                    if (reverseGeoCodeResult.getPoiList() == null || reverseGeoCodeResult.getPoiList().size() == 0) {
                        return;
                    }
                    // The first POI's name is stored in the shared Gps.POI field and also shown in
                    // the header.
                    Gps.POI = reverseGeoCodeResult.getPoiList().get(0).name;
                    tvCurrentLocation.setText(Gps.POI);
                    LogUtils.e(Gps.POI);
                }
            }
        });
    }

    /**
     * Builds and configures the location client without starting it. The permission callbacks,
     * onResume and the location refresh tap call start.
     */
    private void initLocation() {
        mLocClient = new LocationClient(getContext());
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (location != null) {
                    if (SenderApplication.getInstance().isLogin()) {
                        // Starts the account check chain. onCheckSuccess then calls checkToken,
                        // and a failure at either step logs the user out.
                        homePresenter.checkUser(UserInfoUtils.getUid(mContext));
                    }
                    Log.d("map", "On location change received:" + location);
                    Log.d("map", "addr:" + location.getAddrStr());
                    // The client reports every 30 s even when standing still, so identical
                    // coordinates return early and skip the upload and reverse geocode. checkUser
                    // above (which goes on to checkToken) runs before this check, so both still
                    // fire on every fix.
                    if (lastLocation == null ||
                            lastLocation.getLatitude() != location.getLatitude() ||
                            lastLocation.getLongitude() != location.getLongitude()) {
                        lastLocation = location;
                    } else {
                        Log.d("map", "same location, skip refresh");
                        return;
                    }
                    // These shared Gps fields are written only for a fix that moved. They depend
                    // on the address option set below.
                    Gps.ADDRESS = lastLocation.getAddrStr();
                    Gps.COUNTRY = lastLocation.getCountry();
                    lastLocation.getProvince();
                    Gps.CITY = lastLocation.getCity();
                    lastLocation.getDistrict();
                    lastLocation.getStreet();
                    // 将定位坐标转换成百度坐标系
                    LatLng llA = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.coord(llA);
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    // Gps.LATITUDE and Gps.LONGITUDE store the converted point, not the raw fix.
                    // The upload and reverse geocode below use the converted point too.
                    LatLng convertLatLng = converter.convert();
                    Gps.LATITUDE = convertLatLng.latitude;
                    Gps.LONGITUDE = convertLatLng.longitude;
                    if (SenderApplication.getInstance().isLogin()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("Uid", UserInfoUtils.getUid(mContext));
                        // CoordinateX carries the latitude and CoordinateY the longitude.
                        map.put("CoordinateX", convertLatLng.latitude + "");
                        map.put("CoordinateY", convertLatLng.longitude + "");
                        // Workstate is "1" while clocked in and "0" otherwise, so each upload
                        // reports the current working flag.
                        if (SenderApplication.getInstance().isWork()) {
                            map.put("Workstate", "1");
                        } else {
                            map.put("Workstate", "0");
                        }

                        homePresenter.uploadLocation(map);
                    }

                    // Reverse geocoding is asynchronous. Its result arrives in
                    // onGetReverseGeoCodeResult set up by initGeoCoder.
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                    option.location(convertLatLng);
                    geoCoder.reverseGeoCode(option);
                }
            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // The address option makes getAddrStr, getCountry and getCity return the values stored in
        // the Gps fields above.
        option.setIsNeedAddress(true); // 返回地址信息
        option.setIsNeedAltitude(true); // 设置返回海拔值
        option.setCoorType("gcj02"); // 设置坐标类型
        // One fix every 30000 ms (30 s). Each fix triggers checkUser, then checkToken, and,
        // when logged in and moved, an upload.
        option.setScanSpan(30000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("onResume");
        if (permission) {
            if (mLocClient != null) {
                mLocClient.start();
            }
        }
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animation.hasStarted()) {
            animation.cancel();
        }
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (animation.hasStarted()) {
            animation.cancel();
        }
        geoCoder.destroy();
        LogUtils.i("onDestroy");
        super.onDestroy();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        if (!isRefresh) {
            if (!isMessageRefresh) {
                loadingLayout.showLoading();
            }
        } else {
            listLoadingLayout.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
        listLoadingLayout.showContent();
        isRefresh = false;
        isMessageRefresh = false;
        pullToRefresh.refreshComplete();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void onDataSuccess(String money, String orderCount, String status, String pageCount, List<OrderModel> orderModels) {
        if (!TextUtils.isEmpty(money)) {
            tvTodayIn.setText(DataUtils.format2Decimals(money));
        }
        if (!TextUtils.isEmpty(orderCount)) {
            tvTodayCount.setText(orderCount);
        }

        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                SenderApplication.getInstance().setWork(true);
                PushManager.getInstance().turnOnPush(mContext);
            } else {
                PushManager.getInstance().turnOffPush(mContext);
                SenderApplication.getInstance().setWork(false);
            }
            Intent intent = new Intent(Params.MAIN_ACTION);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }

        // pageCount must be a numeric string, because parseInt throws NumberFormatException on
        // null or non-digits. Zero shows the list's empty state.
        int count = Integer.parseInt(pageCount);
        if (count == 0) {
            listLoadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            data.addAll(orderModels);
            orderAdapter.setData(data);
            // pageCount is compared with the number of rows loaded. For example, with a total of
            // 25 and 10 per page, 10 and then 20 rows keep load-more on, and reaching 25 turns it
            // off.
            if (data.size() < count) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.LOAD_MORE);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.NONE);
            }
        }
    }

    @Override
    public void onTokenFail() {
        RxToast.normal("账号异地登录,请重新登录");
        SenderApplication.getInstance().setIsLogin(false);
        PushManager.getInstance().turnOffPush(mContext);
        UserInfoUtils.setUserInfo(mContext, null);
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        BGASwipeBackHelper.executeForwardAnim(mActivity);
    }

    @Override
    public void onCheckSuccess() {
        homePresenter.checkToken(UserInfoUtils.getUid(mContext), UserInfoUtils.getToken(mContext));
    }

    @Override
    public void onCheckFail() {
        RxToast.normal("用户被禁用,请重新登录");
        SenderApplication.getInstance().setIsLogin(false);
        PushManager.getInstance().turnOffPush(mContext);
        UserInfoUtils.setUserInfo(mContext, null);
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        BGASwipeBackHelper.executeForwardAnim(mActivity);
    }

    @Override
    public void setVersion(VersionModel versionModel) {
        if (versionModel != null) {
            String latestVersion = versionModel.getAndroidEdition();
            String minVersion = versionModel.getAndroidEdition1();
            if (!latestVersion.equals(VersionUtils.getVersion(mActivity))) {
                if (VersionUtils.compareVersion(minVersion, VersionUtils.getVersion(mActivity))) {
                    showForceDialog(versionModel.getAndroiddownurl());
                } else if (VersionUtils.compareVersion(latestVersion, VersionUtils.getVersion(mActivity))) {
                    showUpdateDialog(versionModel.getAndroiddownurl());
                }

            }
            PreferencesUtils.putString(mActivity, "service_tel", versionModel.getTel());
        }

    }

    private void showForceDialog(final String link) {
        // The dialog cannot be cancelled, and its button opens a browser chooser without
        // dismissing it, so it stays until an update replaces the app.
        DialogSingle dialog = DialogUtils.buildSingleDialog(mActivity, "提示", "检测到新版本,请立即更新以免影响正常使用");
        dialog.setSure("去更新");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showUpdateDialog(final String link) {
        // Optional update: confirm opens a browser chooser for the link and dismisses, and cancel
        // only dismisses.
        final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "检查更新", "发现新版本,是否立即更新?");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void setAgreementList(List<WebContentModel> contentModelList) {
        if (contentModelList != null) {
            messageData = contentModelList;
        }
        showMessagePop();
    }

    @Override
    public void setAgreementDetail(WebContentModel webContentModel) {

    }
}
