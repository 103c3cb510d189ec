// Stand-in for EasyThread (com.lzh:easythread): the lifecycle callbacks of one task, delivered on the main thread.
package com.lzh.easythread;

public interface Callback {
    void onError(Thread thread, Throwable t);

    void onCompleted(Thread thread);

    void onStart(Thread thread);
}
