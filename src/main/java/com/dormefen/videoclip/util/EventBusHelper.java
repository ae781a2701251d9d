package com.dormefen.videoclip.util;

import com.dormefen.videoclip.entity.EventEntry;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events all go through the default EventBus. A registered object needs a public
 * method annotated with @Subscribe that takes an EventEntry.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEntry(EventEntry entry) {
        EventBus.getDefault().post(entry);
    }
}
