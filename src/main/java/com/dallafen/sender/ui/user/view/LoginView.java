/*
 * Login callback that receives the signed-in UserModel on success.
 */
package com.dallafen.sender.ui.user.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.user.model.UserModel;

public interface LoginView extends BaseView {

    void onLoginSuccess(UserModel userModel);

}
