/*
 * Declares a contract for building animators that target a given view.
 */
package com.dallafen.sender.base;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {

    /**
     * Returns an array, so one view can get several animators.
     */
    Animator[] getAnimators(View view);

}
