// Stand-in for Acp (com.mylhyl:acp): the outcome of a permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /**
     * 全部权限已授予
     */
    void onGranted();

    /**
     * 未授予的权限（完整权限名）
     */
    void onDenied(List<String> permissions);
}
