/*
 * Screen callbacks for adding a bank card: a success notice and the list of banks to choose from.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.BankModel;

import java.util.List;

/**
 * 添加银行卡视图类
 */

public interface AddBankView extends BaseView {

    void addSuccess();

    void setBank(List<BankModel> data);
}
