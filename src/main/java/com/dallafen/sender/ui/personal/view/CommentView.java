/*
 * Screen callbacks for the comment page: a notice after a change, the list of comments, and the
 * user's profile data.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.CommentModel;
import com.dallafen.sender.ui.user.model.UserModel;

import java.util.List;

/**
 * 评论视图类
 */

public interface CommentView extends BaseView {

    void onChangeSuccess();

    void setData(List<CommentModel> data);

    void setUserInfo(UserModel data);
}
