/*
 * Callback contract for an arrival screen: it receives an ArriveModel to display and a notice when
 * sending succeeds.
 */
package com.dallafen.sender.ui.order.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.order.model.ArriveModel;

public interface ArriveView extends BaseView {
    void setArrive(ArriveModel model);

    void onSendSuccess();
}
