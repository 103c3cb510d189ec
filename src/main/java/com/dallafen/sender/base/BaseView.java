/*
 * Callbacks a screen implements to show loading, progress, messages and failure.
 */
package com.dallafen.sender.base;

public interface BaseView {
    void showLoading();

    void dismissLoading();

    void showMessage(String msg);

    void onFail();

    void showProgress();

    void hideProgress();
}
