/*
 * Screen callbacks for withdrawal: the last card used, and a notice once a withdrawal request
 * succeeds.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.LastBankCardModel;

/**
 * 提现视图类
 */

public interface WithdrawView extends BaseView {

    void setBank(LastBankCardModel bankCardModel);

    void onSuccess();
}
