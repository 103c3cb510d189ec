/*
 * Two fixed, distinct integer codes shared across the app as request identifiers.
 */
package com.dallafen.sender.constant;

public class RequestCode {
    public static final int REFRESH_ACTIVITY=1314;
    public static final int SELECT_YHK=1315;
}
