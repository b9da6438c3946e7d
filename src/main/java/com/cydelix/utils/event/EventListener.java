package com.cydelix.utils.event;

/** Receives the events it registered for on the EventBus. */
public interface EventListener {
    void onEvent(Event event);
}
