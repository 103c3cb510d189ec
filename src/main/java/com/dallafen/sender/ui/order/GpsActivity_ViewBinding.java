/*
 * Wires GpsActivity's navigation view field to the layout view with id navi_view, and unbind
 * clears that field and the target.
 */
package com.dallafen.sender.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.dallafen.sender.R;

public class GpsActivity_ViewBinding<T extends GpsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GpsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception if the view is missing or of another type.
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAMapNaviView = null;

    this.target = null;
  }
}
