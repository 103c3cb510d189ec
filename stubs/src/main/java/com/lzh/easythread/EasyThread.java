// Stand-in for EasyThread (com.lzh:easythread): runs tasks on a worker thread and posts their callbacks to the main thread.
package com.lzh.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EasyThread {

    private ExecutorService mPool;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 只作用于下一次 execute
     */
    private Callback mCallback;

    private EasyThread(ExecutorService pool) {
        mPool = pool;
    }

    public EasyThread callback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void execute(final Runnable runnable) {
        final Callback callback = mCallback;
        mCallback = null;
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Thread thread = Thread.currentThread();
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart(thread);
                        }
                    });
                }
                try {
                    runnable.run();
                } catch (final Throwable t) {
                    if (callback != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(thread, t);
                            }
                        });
                    }
                    return;
                }
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(thread);
                        }
                    });
                }
            }
        });
    }

    public ExecutorService getExecutor() {
        return mPool;
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public static class Builder {
        private ExecutorService mPool;

        private Builder(ExecutorService pool) {
            mPool = pool;
        }

        /**
         * 单个工作线程，任务按提交顺序执行
         */
        public static Builder single() {
            return new Builder(Executors.newSingleThreadExecutor());
        }

        public EasyThread build() {
            return new EasyThread(mPool);
        }
    }
}
