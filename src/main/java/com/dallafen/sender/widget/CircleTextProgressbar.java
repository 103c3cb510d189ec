/*
 * Counts down from a full ring to an empty one: reStart posts mProgressChangeTask on a main-looper
 * Handler, and each run lowers mProgress by one, rewrites the seconds text, redraws the arc and
 * reports to the listener before posting itself again. Nothing counts until reStart is called, and
 * detaching the view ends the chain.
 */
package com.dallafen.sender.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dallafen.sender.R;

/**
 * 圆形倒计时：圆环进度从 100 递减到 0，中间显示剩余秒数，总时长 30 秒。
 * 每减少一次在主线程回调 onProgress(what, progress)，最后一次 progress 为 0。
 * 视图离开窗口（弹窗关闭、页面销毁）后停止计时。
 */
public class CircleTextProgressbar extends TextView {
    private static final int MAX_PROGRESS = 100;
    private static final long TIME_MILLIS = 30 * 1000;

    private int mProgress = MAX_PROGRESS;
    private int mListenerWhat;
    private OnCountdownProgressListener mCountdownProgressListener;

    private Paint mRingPaint;
    private int mRingColor;
    private int mProgressColor;
    private RectF mArcRect = new RectF();
    /**
     * Bound to the main looper, so the task, the text updates and the listener callbacks run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressChangeTask = new Runnable() {
        @Override
        public void run() {
            mProgress--;
            updateText();
            invalidate();
            if (mCountdownProgressListener != null) {
                mCountdownProgressListener.onProgress(mListenerWhat, mProgress);
            }
            // The chain stops once mProgress reaches 0; each step waits 30000 / 100 = 300 ms, so
            // the 100 steps take the 30 seconds.
            if (mProgress > 0) {
                mHandler.postDelayed(this, TIME_MILLIS / MAX_PROGRESS);
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingColor = ContextCompat.getColor(context, R.color.widget_line);
        mProgressColor = ContextCompat.getColor(context, R.color.widget_primary);
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setStrokeWidth(getResources().getDimension(R.dimen.widget_progress_ring_width));
        setGravity(Gravity.CENTER);
        updateText();
    }

    /**
     * @param what     回调时原样带回，用来区分是哪一个进度条
     * @param listener 进度回调
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        mListenerWhat = what;
        mCountdownProgressListener = listener;
    }

    /**
     * 从满进度重新开始倒计时
     */
    public void reStart() {
        // Removing any pending run first keeps a restart from leaving two chains that would count
        // down twice as fast.
        mHandler.removeCallbacks(mProgressChangeTask);
        mProgress = MAX_PROGRESS;
        updateText();
        invalidate();
        mHandler.postDelayed(mProgressChangeTask, TIME_MILLIS / MAX_PROGRESS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the Handler from running the task for a view no longer shown;
        // attaching the view again does not resume the count.
        mHandler.removeCallbacks(mProgressChangeTask);
        super.onDetachedFromWindow();
    }

    private void updateText() {
        // Rounds up to whole seconds: progress 99 gives (29700 + 999) / 1000 = 30, progress 1
        // gives 1, and only progress 0 shows "0s".
        long seconds = (TIME_MILLIS * mProgress / MAX_PROGRESS + 999) / 1000;
        setText(seconds + "s");
    }

    /**
     * 保持正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger measured side is used for both width and height, so the ring is drawn in a
        // square.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the thick stroke inside the view bounds.
        mArcRect.set(half, half, getWidth() - half, getHeight() - half);
        mRingPaint.setColor(mRingColor);
        canvas.drawArc(mArcRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(mProgressColor);
        // The progress arc starts at -90 degrees, the top, and sweeps clockwise by the remaining
        // share over the full background ring; progress 75 gives 270 degrees.
        canvas.drawArc(mArcRect, -90, 360f * mProgress / MAX_PROGRESS, false, mRingPaint);
        // The text is drawn last, so the seconds sit on top of the ring.
        super.onDraw(canvas);
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }
}
