// Stand-in for Baidu Map SDK: SDKInitializer; there is no map engine or key check to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * The real SDK loads its engine and checks the API key here. The stand-in draws no map and
     * calls no Baidu server, so there is nothing to initialise.
     */
    public static void initialize(Context context) {
    }
}
