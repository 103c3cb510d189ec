/*
 * Screen callbacks for web content: a list of agreements, and the detail of a single agreement.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.WebContentModel;

import java.util.List;

/**
 * Web内容视图类
 */

public interface WebContentView extends BaseView {

    void setAgreementList(List<WebContentModel> data);

    void setAgreementDetail(WebContentModel data);
}
