package com.dormefen.videoclip.entity;

/**
 * The one event type on the bus: code tells the receivers what happened and subscribe carries
 * the payload (its type depends on the code, and it may be null).
 */
public class EventEntry {

    private int code;
    private Object subscribe;

    public static EventEntry getInstance(int code, Object subscribe) {
        EventEntry entry = new EventEntry();
        entry.code = code;
        entry.subscribe = subscribe;
        return entry;
    }

    public int getCode() {
        return code;
    }

    public Object getSubscribe() {
        return subscribe;
    }
}
