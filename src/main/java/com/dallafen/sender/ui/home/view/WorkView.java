/*
 * Single callback telling a view that a work request succeeded.
 */
package com.dallafen.sender.ui.home.view;

import com.dallafen.sender.base.BaseView;

public interface WorkView extends BaseView {

    void onWorkSuccess();
}
