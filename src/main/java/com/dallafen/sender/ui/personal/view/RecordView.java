/*
 * Screen callback for the income and expense list: the server's total count and one page of
 * records.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.RecordModel;

import java.util.List;

/**
 * 收支明细视图类
 */

public interface RecordView extends BaseView {

    void setData(String count, List<RecordModel> data);
}
