/*
 * Pairs a BackgroundTask with the value or exception for ResultHandler. The varargs constructor
 * stores that single value as params[0].
 */
package com.dormefen.videoclip.network;

class TaskMessage<T> {
    final Object[] params;
    final BackgroundTask task;

    TaskMessage(BackgroundTask task, Object... params) {
        this.task = task;
        this.params = params;
    }
}
