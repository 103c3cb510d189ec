/*
 * Screen callback for changing the mobile number, called once the change has gone through.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;

/**
 * 更换手机号视图类
 */

public interface ChangeMobileView extends BaseView {

    void onChangeSuccess();

}
