package com.camera.lib.eventbus;

/**
 * Event posted on EventBus between screens; the code says what happened (1 = device bound,
 * 3 = share page seen).
 */
public class EventCenter<T> {
    private final int eventCode;

    public EventCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
