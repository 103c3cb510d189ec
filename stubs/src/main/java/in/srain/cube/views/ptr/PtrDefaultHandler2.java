// Stand-in for ultra-ptr's PtrDefaultHandler2 (load-more fork): refresh at the top, load more at the bottom of the content.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    /**
     * 内容不能再向上滚动（已在顶部）时可以刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }

    /**
     * 内容不能再向下滚动（已在底部）时可以加载更多
     */
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(1);
    }
}
