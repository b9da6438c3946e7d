package com.cydelix.utils.event;

/**
 * A message on the EventBus: its source key, its code and its data.
 */
public class Event {
    public final String key;
    public final int code;
    public final Object data;

    public Event(String key, int code, Object data) {
        this.key = key;
        this.code = code;
        this.data = data;
    }
}
