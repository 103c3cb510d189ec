/*
 * Screen callbacks for the personal page: a model with no payload, and a count passed as text.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.net.basemodel.NoDataModel;

/**
 * 我的页面视图类
 */

public interface PersonalView extends BaseView {

    void setModel(NoDataModel data);

    void setCount(String data);

}
