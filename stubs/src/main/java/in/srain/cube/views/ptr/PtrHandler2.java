// Stand-in for ultra-ptr's PtrHandler2 (load-more fork): adds pull-up-to-load-more to PtrHandler.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /**
     * 是否可以开始上拉加载
     */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content);

    /**
     * 开始加载更多
     */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
