/*
 * Builds each fragment's view once and keeps it for the fragment's whole life, so a page that a
 * pager recreates keeps its bound views and state. The first onCreateView inflates, binds, runs
 * the two subclass hooks and registers with EventBus; later calls only detach the kept view from
 * its old parent. The isViewCreated flag gates visibility reports, so setUserVisibleHint and
 * onCreateView together call onFragmentVisibleChange once per real change. The EventBus
 * registration lasts until onDestroy.
 */
package com.dallafen.sender.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dallafen.sender.net.basemodel.MsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every fragment. The layout of getLayoutRes is inflated and bound once; managerArguments
 * and then initView run on that first view, and the same view is returned when a pager creates
 * the page's view again. In a ViewPager, onFragmentVisibleChange reports each time the page
 * becomes visible or hidden, also for a page that is already visible when its view is created.
 * MsgEvent (sticky) arrives in onEvent once initView has run.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Survives onDestroyView and is reused by every later onCreateView until the fragment is
     * destroyed.
     */
    private View mRootView;
    /**
     * True between onCreateView and onDestroyView; setUserVisibleHint reports changes only in that
     * window.
     */
    private boolean isViewCreated;

    protected abstract int getLayoutRes();

    protected abstract void managerArguments();

    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are set here, before onCreateView, so managerArguments and initView can already use
        // them.
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
            ButterKnife.bind(this, mRootView);
            managerArguments();
            initView();
            // Registered after initView, so a sticky event finds the presenters already created.
            EventBus.getDefault().register(this);
        } else {
            // A view can have only one parent, and adding it while the previous container still
            // holds it would throw, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        isViewCreated = true;
        // A pager sets the hint of the current page before its view exists.
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super stores the new value, so a hint repeated with the same value is not
        // reported. Example: swiping from page 0 to page 1 sends false to page 0 and true to page
        // 1, and each is reported once.
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated && changed) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hints set while the view is gone are stored but not reported; the next onCreateView
        // reports visibility if the stored hint is true.
        isViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView, because registration happens only with
        // the first view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when the page becomes visible (true) or hidden (false) to the user.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {

    }

    /**
     * The Intent is built with mActivity, so these helpers need the fragment to be attached.
     */
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    protected void startActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, String key, int value) {
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Sets the alpha of the host window: 0.5f dims it behind a popup, 1f restores it.
     */
    protected void backgroundAlpha(float bgAlpha) {
        // Reads, changes and writes back the window attributes; the setAttributes call is what
        // makes the new alpha take effect.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
