/*
 * Adapts a BackgroundTask to Callable so the pool can run doInBackground with the stored
 * arguments. Anything it throws is captured by the wrapping FutureTask.
 */
package com.dormefen.videoclip.network;

import java.util.concurrent.Callable;

final class TaskCallable implements Callable<Object> {
    final Object[] params;
    final BackgroundTask task;

    TaskCallable(BackgroundTask task, Object[] params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public Object call() {
        return task.doInBackground(params);
    }

}
