// Stand-in for ultra-ptr's PtrFrameLayout (load-more fork): a FrameLayout around one content view; a pull at the top refreshes, at the bottom loads more.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one content view, its first child. A vertical drag beyond the touch slop decides the
 * direction: down at the top means refresh, and up at the bottom means load more if the handler is
 * a PtrHandler2. The content follows the finger at half the distance. Releasing at an offset of
 * 50dp or more calls the handler and blocks new pulls until refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    /**
     * 手指移动距离与内容位移之比
     */
    private static final float RESISTANCE = 2f;
    /**
     * 内容位移超过此值（dp）松手即触发
     */
    private static final int TRIGGER_DP = 50;

    private Mode mMode = Mode.BOTH;
    private PtrHandler mPtrHandler;
    private int mTouchSlop;
    private float mTriggerOffset;

    private float mDownY;
    /**
     * 1：下拉刷新，-1：上拉加载，0：未拖动
     */
    private int mDirection;
    /**
     * 刷新或加载进行中，直到 refreshComplete
     */
    private boolean mRunning;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        // No attributes are read and no header or footer view is added, unlike the library, which
        // shows a header while refreshing; here only the content view moves.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * 结束刷新和加载，内容回到原位
     */
    public void refreshComplete() {
        mRunning = false;
        View content = getContent();
        if (content != null && mDirection == 0) {
            content.setTranslationY(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        return mMode == Mode.REFRESH || mMode == Mode.BOTH;
    }

    private boolean canLoadMore() {
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mPtrHandler instanceof PtrHandler2;
    }

    /**
     * 是否可以开始拖动：内容存在、有回调、未在刷新中、模式不是 NONE
     */
    private boolean canPull() {
        return mPtrHandler != null && getContent() != null && !mRunning && mMode != Mode.NONE;
    }

    /**
     * 按拖动距离确定方向：顶部下拉为刷新，底部上拉为加载更多
     */
    private boolean checkDirection(float dy) {
        View content = getContent();
        if (dy > mTouchSlop && canRefresh() && mPtrHandler.checkCanDoRefresh(this, content)) {
            mDirection = 1;
        } else if (dy < -mTouchSlop && canLoadMore() && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content)) {
            mDirection = -1;
        }
        return mDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDirection(ev.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        float offset = (event.getY() - mDownY) / RESISTANCE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容不消费按下事件时（如空列表）由自己接收后续事件
                mDownY = event.getY();
                mDirection = 0;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (mDirection == 0 && !(canPull() && checkDirection(event.getY() - mDownY))) {
                    return true;
                }
                // 只允许朝拖动方向位移
                content.setTranslationY(mDirection > 0 ? Math.max(offset, 0) : Math.min(offset, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDirection;
                mDirection = 0;
                if (direction == 0) {
                    return true;
                }
                content.animate().translationY(0).start();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset * direction >= mTriggerOffset) {
                    mRunning = true;
                    if (direction > 0) {
                        mPtrHandler.onRefreshBegin(this);
                    } else {
                        ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
