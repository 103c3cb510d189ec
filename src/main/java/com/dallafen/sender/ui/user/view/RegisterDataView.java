/*
 * Adds a single success callback for profile submission to BaseView.
 */
package com.dallafen.sender.ui.user.view;

import com.dallafen.sender.base.BaseView;

/**
 * Describe: 补充资料
 */

public interface RegisterDataView extends BaseView {
    void onSuccess();
}
