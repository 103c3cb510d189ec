/*
 * Connects a SearchOrderActivity to its layout: the constructor looks up the three required views
 * into the activity's fields and attaches a debounced click on iv_back that calls onClick. unbind
 * reverses this by clearing the fields and the listener, and it may run only once per binding.
 */
package com.dallafen.sender.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.sender.R;
import com.dallafen.sender.widget.ClearEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchOrderActivity_ViewBinding<T extends SearchOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener it set.
   */
  private View ivBackView;

  @UiThread
  public SearchOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // etKeyword is looked up under R.id.et_city; each required lookup throws if the view is absent
    // from source.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etKeyword'", ClearEditText.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PtrClassicFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that come in rapid succession, so one tap triggers a
    // single backward navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etKeyword = null;
    target.orderList = null;
    target.pullToRefresh = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
