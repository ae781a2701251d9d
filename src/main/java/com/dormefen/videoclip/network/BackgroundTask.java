package com.dormefen.videoclip.network;

public interface BackgroundTask {
    /**
     * 后台运作，失败的话请以异常的形式抛出. 故 BackgroundTask 的运行逻辑不由 AsyncTaskExecutor 控制.
     */
     Object doInBackground(Object... args);

    /**
     * 任务开始执行前的准备工作.本方法在调用 execute 的线程中运行.
     */
     void onPreExecute();

    /**
     * 任务执行结束后的回调. 此方法不运行在任务的线程, 可以直接操作UI
     *
     * @param result 请自行处理`doInBackground`的返回类型
     */
     void onPostExecute(Object result);

    /**
     * 错误处理回调. 一般是由 `doInBackground` 抛出的异常引起的.
     */
     void onError(Exception e);
}
