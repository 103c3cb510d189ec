/*
 * Screen callback for the wallet, receiving the balance as text.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;

/**
 * 我的钱包视图类
 */

public interface WalletView extends BaseView {

    void setBalance(String data);

}
