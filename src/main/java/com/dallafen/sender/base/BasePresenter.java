/*
 * Holds the view that a presenter reports to, set by the screen through attach.
 */
package com.dallafen.sender.base;

/**
 * Base of every presenter. The screen attaches itself once, and request callbacks report to it
 * through mView.
 */
public class BasePresenter<V> {
    /**
     * Null until attach runs.
     */
    protected V mView;

    public void attach(V view) {
        this.mView = view;
    }
}
