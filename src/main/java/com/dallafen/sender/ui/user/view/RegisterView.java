/*
 * Callbacks for a change succeeding and for registration returning a UserModel.
 */
package com.dallafen.sender.ui.user.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.user.model.UserModel;

public interface RegisterView extends BaseView {

    void onChangeSuccess();

    void onRegisterSuccess(UserModel userModel);

}
