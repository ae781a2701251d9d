/*
 * Bridges a finished pool task to ResultHandler. done runs on the thread that completes or cancels
 * the task and posts either the value or the exception.
 */
package com.dormefen.videoclip.network;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask<Object> {
    final BackgroundTask task;

    TaskFuture(Callable callable, BackgroundTask task) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        Object result = null;
        try {
            // done runs after completion, so get() does not block here. A throw from
            // doInBackground arrives wrapped in an ExecutionException, and a cancellation arrives
            // as a CancellationException.
            result = get();
        } catch (Exception e) {
            AsyncTaskExecutor.resultHandler.obtainMessage(ResultHandler.MESSAGE_POST_EXECUTE_ERROR,
                    new TaskMessage(task, e)).sendToTarget();
            return;
        }
        AsyncTaskExecutor.resultHandler.obtainMessage(ResultHandler.MESSAGE_POST_EXECUTE,
                new TaskMessage(task, result)).sendToTarget();
    }
}
