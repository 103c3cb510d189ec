/*
 * Declares one nested permission-name string constant.
 */
package com.dallafen.sender;

public final class Manifest {
    public static final class permission {
        public static final String sender="getui.permission.GetuiService.com.dallafen.sender";
    }
}
