/*
 * Looks up the order RecyclerView and the pull-to-refresh layout in the given root view and
 * assigns them to the fragment's fields; unbind nulls both and drops the target.
 */
package com.dallafen.sender.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallafen.sender.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class OrderItemFragment_ViewBinding<T extends OrderItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderList = null;
    target.pullToRefresh = null;

    // Nulling target marks the binding as cleared for the check above.
    this.target = null;
  }
}
