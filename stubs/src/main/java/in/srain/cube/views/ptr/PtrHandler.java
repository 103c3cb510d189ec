// Stand-in for ultra-ptr's PtrHandler (load-more fork): decides whether a pull down may refresh, and starts it.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /**
     * 是否可以开始下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content);

    /**
     * 开始刷新
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
