/*
 * Names each pool thread "AsyncTask #n", with n counting from 1 in creation order. The
 * AtomicInteger gives concurrent calls distinct numbers.
 */
package com.dormefen.videoclip.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + count.getAndIncrement());
    }
}
