/*
 * View callbacks reporting two outcomes, a send success and a general success, on top of BaseView.
 */
package com.dallafen.sender.ui.order.view;

import com.dallafen.sender.base.BaseView;

public interface UpPickView extends BaseView {
    void onSendSuccess();

    void onSuccess();
}
