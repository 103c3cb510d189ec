// Stand-in for BGASwipeBackLayout (cn.bingoogolapple:bga-swipebacklayout): activity navigation with transition animations, and a right swipe from the left edge that goes back.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

public class BGASwipeBackHelper {

    private Activity mActivity;
    private Delegate mDelegate;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        Window window = activity.getWindow();
        // Swiping back works by intercepting the window's touch events and moving the decor view's
        // first child. The library instead wraps the activity's content in its own swipe-back
        // layout.
        window.setCallback(new SwipeBackCallback(window.getCallback()));
    }

    /**
     * 初始化滑动返回。滑动由每个界面的窗口各自处理，无需全局准备，problemViewClassList 不使用。
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }

    /**
     * 跳转到下一个界面
     */
    public void forward(Class<?> cls) {
        forward(new Intent(mActivity, cls));
    }

    /**
     * 跳转到下一个界面，并等待返回结果
     */
    public void forward(Class<?> cls, int requestCode) {
        forward(new Intent(mActivity, cls), requestCode);
    }

    public void forward(Intent intent) {
        mActivity.startActivity(intent);
        executeForwardAnim(mActivity);
    }

    public void forward(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
        executeForwardAnim(mActivity);
    }

    /**
     * 跳转到下一个界面，并销毁当前界面
     */
    public void forwardAndFinish(Class<?> cls) {
        forwardAndFinish(new Intent(mActivity, cls));
    }

    public void forwardAndFinish(Intent intent) {
        forward(intent);
        mActivity.finish();
    }

    /**
     * 回到上一个界面：关闭软键盘，销毁当前界面，执行返回动画
     */
    public void backward() {
        BGAKeyboardUtil.closeKeyboard(mActivity);
        mActivity.finish();
        executeBackwardAnim(mActivity);
    }

    public static void executeForwardAnim(Activity activity) {
        // This stub uses the platform fade animations, while the library plays its own forward
        // transition resources.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void executeBackwardAnim(Activity activity) {
        // This stub uses the platform slide animations, while the library plays its own backward
        // transition resources.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 从屏幕左边缘向右滑动：界面跟随手指平移，超过三分之一屏宽松手即回调 onSwipeBackLayoutExecuted，否则复位
     */
    private class SwipeBackCallback extends WindowCallbackWrapper {
        /**
         * 左边缘可开始滑动的宽度（dp）
         */
        private static final int EDGE_DP = 24;

        private boolean mTracking;
        private boolean mSliding;
        private float mDownX;

        SwipeBackCallback(Window.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            View content = ((ViewGroup) mActivity.getWindow().getDecorView()).getChildAt(0);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float edge = EDGE_DP * mActivity.getResources().getDisplayMetrics().density;
                    mTracking = event.getX() < edge && content != null && mDelegate.isSupportSwipeBack();
                    mSliding = false;
                    mDownX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - mDownX;
                    if (mTracking && !mSliding && dx > ViewConfiguration.get(mActivity).getScaledTouchSlop()) {
                        mSliding = true;
                        // 界面上的控件不再接收这次触摸
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (mSliding) {
                        content.setTranslationX(Math.max(dx, 0));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSliding) {
                        mTracking = false;
                        mSliding = false;
                        boolean executed = event.getActionMasked() == MotionEvent.ACTION_UP
                                && event.getX() - mDownX > content.getWidth() / 3f;
                        if (executed) {
                            mDelegate.onSwipeBackLayoutExecuted();
                        } else {
                            content.animate().translationX(0).start();
                        }
                        return true;
                    }
                    mTracking = false;
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }

    public interface Delegate {
        /**
         * 是否支持滑动返回
         */
        boolean isSupportSwipeBack();

        /**
         * 滑动返回执行完毕，界面应当回到上一个界面
         */
        void onSwipeBackLayoutExecuted();
    }
}
