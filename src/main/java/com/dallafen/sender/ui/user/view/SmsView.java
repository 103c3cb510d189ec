/*
 * Three success callbacks, for send, verify and insert, on top of BaseView.
 */
package com.dallafen.sender.ui.user.view;

import com.dallafen.sender.base.BaseView;

public interface SmsView extends BaseView {

    void onSendSuccess();

    void onVerifySuccess();

    void onInsertSuccess();
}
