/*
 * Gives every screen swipe-to-go-back through BGASwipeBackHelper, photo taking through one lazily
 * made TakePhotoImpl, and an entry in the AppManager stack. The lifecycle callbacks forward to
 * these helpers in a fixed order. The swipe helper is built before super.onCreate. TakePhoto
 * restores and saves its state with the activity's bundle and sees every activity result. The
 * AppManager entry lives from onCreate to onDestroy.
 */
package com.dallafen.sender.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dallafen.sender.utils.AppManager;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * Base of every screen. Subclasses call setContentView and ButterKnife.bind themselves after
 * super.onCreate. Each activity is registered with AppManager while it lives, so finishing all of
 * them reaches every open screen. The photo result of TakePhoto comes back through takeSuccess,
 * takeFail and takeCancel, which screens override.
 */
public class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate, TakePhoto.TakeResultListener {
    /**
     * The activity itself, kept so inner classes and helpers can reach it as a context without
     * Outer.this.
     */
    protected Activity mActivity;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Created on first use by getTakePhotoImpl, so onCreate, onSaveInstanceState, onActivityResult
     * and getTakePhoto all share one instance.
     */
    private TakePhotoImpl takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 滑动返回的初始化放在 super.onCreate 之前
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Restores the state of a photo request that was running when the activity was recreated.
        getTakePhotoImpl().onCreate(savedInstanceState);
        // From here until its onDestroy, the screen stays on the AppManager stack.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state into outState before super saves the rest, so after a
        // recreate onCreate can hand the same bundle back to it.
        getTakePhotoImpl().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * TakePhoto only handles its own request codes, so the codes that screens check after calling
     * super still reach them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so fragments that started an activity for a result still receive it
        // before TakePhoto looks at the codes.
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhotoImpl().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy; when finishAllActivity has already cleared the stack,
        // this removal finds nothing and does nothing.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Every screen can be closed by swiping.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * The swipe has finished, so the screen goes back.
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.backward();
    }

    public TakePhoto getTakePhoto() {
        return getTakePhotoImpl();
    }

    /**
     * Lazy creation: the first call, normally from onCreate, builds the instance with this
     * activity as both host and result listener.
     */
    private TakePhotoImpl getTakePhotoImpl() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * Empty defaults: a screen that never takes photos needs no override, and one that does
     * overrides only the outcomes it handles.
     */
    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Screen width in pixels.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Resolves a color resource id to its ARGB value through ContextCompat, which picks the right
     * call for the running API level.
     */
    public int color(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the number is
        // appended after tel: exactly as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
