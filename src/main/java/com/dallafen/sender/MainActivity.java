/*
 * Hosts a bottom-tab screen whose two fragments share one container, and lets the user clock in
 * and out of work. On creation it binds views, attaches a WorkPresenter to this activity as its
 * WorkView, shows the home tab, starts three services and listens for local MAIN_ACTION broadcasts
 * that repaint the clock-in icon. Tab taps hide every created fragment and then add or show the
 * chosen one. Touches are filtered by distance and time, and a tap inside the clock-in button's
 * computed screen area calls workPresenter.work. onWorkSuccess then flips the application-wide
 * work flag and its icon. Back must be pressed twice within two seconds to leave.
 */
package com.dallafen.sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.service.LocalService;
import com.dallafen.sender.service.MyJobService;
import com.dallafen.sender.service.RemoteService;
import com.dallafen.sender.ui.home.HomeFragment;
import com.dallafen.sender.ui.home.presenter.WorkPresenter;
import com.dallafen.sender.ui.home.view.WorkView;
import com.dallafen.sender.ui.personal.PersonalFragment;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.dialog.DialogSureCancel;

public class MainActivity extends BaseActivity implements WorkView {
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private HomeFragment homeFragment;
    private PersonalFragment personalFragment;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.iv_dk)
    ImageView ivDk;
    @BindView(R.id.rl_dk)
    RelativeLayout rlDk;
    private WorkPresenter workPresenter;
    /**
     * Window in milliseconds in which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press never
     * exits.
     */
    private long mBackPressed;

    /**
     * Repaints the clock-in icon from the application's work flag: while working it shows
     * icon_unwork, the action still on offer, which matches what onWorkSuccess sets.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SenderApplication.getInstance().isWork()) {
                ivDk.setImageResource(R.mipmap.icon_unwork);
            } else {
                ivDk.setImageResource(R.mipmap.icon_work);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        initView();

        // These services are started on every onCreate; onDestroy does not stop them.
        startService(new Intent(this, LocalService.class));
        startService(new Intent(this, RemoteService.class));

        //JobService执行的方法
        startService(new Intent(this, MyJobService.class));

        initBroadcast();

    }

    private void initBroadcast() {
        //发送接收改变状态广播
        IntentFilter intentFilter = new IntentFilter(Params.MAIN_ACTION);
        // Registered on LocalBroadcastManager, so only broadcasts sent through it in this process
        // reach the receiver. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initView() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.yellow), 50);
        // The presenter gets this activity as its view before any tap can reach
        // workPresenter.work.
        workPresenter = new WorkPresenter();
        workPresenter.attach(this);
        //默认选定
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        setTabState(ivOrder, R.mipmap.icon_home_order_check, tvOrder, R.color.black);
        switchFragment(0);
    }

    private void setTabState(ImageView imageView, int imageResources, TextView textView, int textColor) {
        imageView.setImageResource(imageResources);
        textView.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Hides every fragment created so far, then either creates the chosen one and adds it with tag
     * "tag" plus the position (for example "tag0"), or shows the instance it already has. Only
     * positions 0 and 1 are handled; any other value just hides everything and commits.
     */
    private void switchFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fragment, homeFragment, "tag" + position);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fragment, personalFragment, "tag" + position);
                } else {
                    transaction.show(personalFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Each fragment is null until its tab is first opened, so only the ones already added are
     * hidden.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    /**
     * Each branch greys both tabs, highlights the chosen one, sets the status bar colour (yellow
     * for orders, white for personal) and switches the fragment.
     */
    @OnClick({R.id.ll_personal, R.id.ll_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order:
                resetTabState();
                StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.yellow), 50);
                setTabState(ivOrder, R.mipmap.icon_home_order_check, tvOrder, R.color.black);
                switchFragment(0);
                break;
            case R.id.ll_personal:
                StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 50);
                resetTabState();
                setTabState(ivPersonal, R.mipmap.icon_home_personal_check, tvPersonal, R.color.black);
                switchFragment(1);
                break;

        }
    }

    /**
     * Puts both tabs in their unselected icon and grey text state before one is highlighted again.
     */
    private void resetTabState() {
        setTabState(ivOrder, R.mipmap.icon_home_order, tvOrder, R.color.graye8);
        setTabState(ivPersonal, R.mipmap.icon_home_personal, tvPersonal, R.color.graye8);
    }


    /**
     * The first onSingleClick sets mIsWaitDoubleClick and posts mTimerForSecondClick 500 ms ahead.
     * A second call inside that window runs onDoubleClick, clears the flag and cancels the timer.
     * Otherwise the timer clears the flag, so the click stays single.
     */
    int doubleClickInterval = 500;
    Handler handler = new Handler();
    boolean mIsWaitDoubleClick;
    Runnable mTimerForSecondClick = new Runnable() {
        @Override
        public void run() {
            if (mIsWaitDoubleClick) {
                //DelayedTime is up and there is not second click, so it counts as a single click
                LogUtils.d("The mTimerForSecondClick has executed,so as a singleClick");
                mIsWaitDoubleClick = false;
            } else {
                LogUtils.d("The mTimerForSecondClick has executed, the doubleclick has executed ,so do thing");
            }
        }
    };

    public void onSingleClick() {
        if (mIsWaitDoubleClick) {
            onDoubleClick();
            mIsWaitDoubleClick = false;
            //取消执行单击事件操作
            handler.removeCallbacks(mTimerForSecondClick);
        } else {
            mIsWaitDoubleClick = true;
            handler.postDelayed(mTimerForSecondClick, doubleClickInterval);
        }
    }


    public void onDoubleClick() {
        LogUtils.d("we can do sth for double click here");
    }


    int mDownX = 0;
    int mDownY = 0;
    int mTempX = 0;
    int mTempY = 0;

    /**
     * Taps are measured in pixels and milliseconds: the finger may travel at most 100 px on each
     * axis, and the up event must come within 250 ms.
     */
    int MAX_DISTANCE_FOR_CLICK = 100;//单击事件的最大距离
    int MAX_INTERVAL_FOR_CLICK = 250;//单击事件的最大时间

    boolean mIsWaitUpEvent = false;
    /**
     * Runs 250 ms after a down event and clears mIsWaitUpEvent, so an up event that arrives later
     * is no longer taken as a tap.
     */
    Runnable mTimerForUpEvent = new Runnable() {
        @Override
        public void run() {
            if (mIsWaitUpEvent) {
                LogUtils.d("The mTimerForUpEvent has executed, so set the mIsWaitUpEvent as false");
                mIsWaitUpEvent = false;
            } else {
                LogUtils.d("The mTimerForUpEvent has executed, mIsWaitUpEvent is false,so do nothing");
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move, up and cancel events are only examined while a tap is pending; all other events go
        // straight to the superclass.
        if (mIsWaitUpEvent || event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                    mIsWaitUpEvent = true;
                    handler.postDelayed(mTimerForUpEvent, MAX_INTERVAL_FOR_CLICK);
                    break;
                case MotionEvent.ACTION_UP:
                    mTempX = (int) event.getX();
                    mTempY = (int) event.getY();

                    LogUtils.i("抬起位置" + mTempY);


                    // horizontal bounds of the clock-in button, centred in the middle third of the screen
                    int startX = getScreenWidth() / 3 + (getScreenWidth() / 3 - ivDk.getMeasuredWidth()) / 2;
                    // Example: a 1080 px wide screen and a 120 px button give startX 360 + (360 -
                    // 120) / 2 = 480 and endX 600.
                    int endX = startX + ivDk.getMeasuredWidth();

                    // The top edge sits above the bottom bar by half the rl_dk height. For
                    // example, height 1920, bar 150 and rl_dk 200 give 1920 - (150 + 100) = 1670.
                    // Only the down point is tested against it, and no lower Y limit is applied.
                    int startY = getScreenHeight() - (llBottom.getMeasuredHeight() + rlDk.getMeasuredHeight() / 2);
                    // The finger must stay within 100 px on both axes between down and up, or the
                    // branch below cancels the tap.
                    if (Math.abs(mTempX - mDownX) <= MAX_DISTANCE_FOR_CLICK && Math.abs(mTempY - mDownY) <= MAX_DISTANCE_FOR_CLICK) {
                        if (mDownY >= startY) {
                            if (mDownX >= startX && mDownX <= endX) {
                                // Ending work asks for confirmation first, while starting work
                                // calls the presenter at once.
                                if (SenderApplication.getInstance().isWork()) {
                                    DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "提示", "确定要打卡下班吗");
                                    dialog.setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The presenter is asked to toggle work for the stored
                                            // user id; onWorkSuccess below flips the flag and the
                                            // icon.
                                            workPresenter.work(UserInfoUtils.getUid(mActivity));
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    workPresenter.work(UserInfoUtils.getUid(mActivity));
                                }
                            }

                        }


                    } else {
                        // A tap that moved too far clears the pending state and leaves through
                        // break, without counting as a click.
                        mIsWaitUpEvent = false;
                        handler.removeCallbacks(mTimerForUpEvent);
                        LogUtils.d("The touch down and up distance too far:cancel the click");
                        break;
                    }
                    // A tap that moved little counts as a click whether or not it hit the button,
                    // so it is passed to onSingleClick for double-click detection.
                    mIsWaitUpEvent = false;
                    handler.removeCallbacks(mTimerForUpEvent);
                    onSingleClick();
                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_MOVE:
                    mTempX = (int) event.getX();
                    mTempY = (int) event.getY();
                    // Moving more than 100 px on either axis before lifting cancels the pending
                    // tap early.
                    if (Math.abs(mTempX - mDownX) > MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY - mDownY) > MAX_DISTANCE_FOR_CLICK) {
                        mIsWaitUpEvent = false;
                        handler.removeCallbacks(mTimerForUpEvent);
                        LogUtils.d("The move distance too far:cancel the click");
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mIsWaitUpEvent = false;
                    handler.removeCallbacks(mTimerForUpEvent);
                    LogUtils.d("The touch cancel state:cancel the click");
                    break;
                default:
                    LogUtils.d("irrelevant MotionEvent state:" + event.getAction());
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }


    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The body is empty and super is not called, so no saved state is applied here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initBroadcast registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this activity always sends the user back to the orders tab with the
        // yellow status bar.
        super.onNewIntent(intent);

        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.yellow), 50);
        resetTabState();
        setDefaultFragment();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(mActivity);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void onWorkSuccess() {
        // The flag is read before it is flipped. A true flag means work has just ended, so the
        // icon goes back to icon_work and the flag becomes false. The other branch does the
        // reverse.
        if (SenderApplication.getInstance().isWork()) {
            RxToast.center("已下班");
            ivDk.setImageResource(R.mipmap.icon_work);
            SenderApplication.getInstance().setWork(false);
        } else {
            RxToast.center("已上班");
            ivDk.setImageResource(R.mipmap.icon_unwork);
            SenderApplication.getInstance().setWork(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t = 10000 stores 10000. A press at 11500 exits, since 12000 > 11500.
        // A press at 12500 shows the toast again and stores 12500.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            RxToast.normal("再按一次退出应用");
            mBackPressed = System.currentTimeMillis();
        }
    }
}
