/*
 * Screen callback for the version check, receiving the version model to show or act on.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.VersionModel;

/**
 * 检查版本视图类
 */

public interface VersionView extends BaseView {

    void setVersion(VersionModel version);
}
