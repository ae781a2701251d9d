/*
 * Runs BackgroundTask work on a shared thread pool. execute calls onPreExecute on the caller's
 * thread, wraps doInBackground in a TaskCallable inside a TaskFuture, and submits it. The future's
 * done hook then posts the value or the error to resultHandler.
 */
package com.dormefen.videoclip.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskExecutor {

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /**
     * Up to 5 tasks run at once before new tasks queue. Once 10 are waiting, extra threads start,
     * up to 128 in total, and idle ones beyond 5 end after 1 second. A submit with 128 threads
     * busy and 10 waiting throws RejectedExecutionException.
     */
    private static final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(5, 128, 1,
                    TimeUnit.SECONDS, workQueue, threadFactory);
    //注意主线程回调类的设计
    static final ResultHandler resultHandler = new ResultHandler();

    public static void execute(BackgroundTask task, Object... params) {
        task.onPreExecute();
        TaskCallable callable = new TaskCallable(task, params);
        TaskFuture future = new TaskFuture(callable, task);
        threadPool.submit(future);
    }

    /**
     * 将一个Runnable加入AsyncTaskExecutor的线程池中.
     *
     * @param runnable 需要执行的任务
     */
    public static void post(Runnable runnable) {
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }

}
