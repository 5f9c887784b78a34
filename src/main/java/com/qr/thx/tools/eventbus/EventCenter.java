/*
 * Immutable event wrapper that pairs an integer code with an optional payload. The one-argument
 * constructor leaves data null, and the -1 initializer is always replaced by a constructor
 * argument.
 */
package com.qr.thx.tools.eventbus;

public class EventCenter<T> {
    private int eventCode = -1;
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public T getData() {
        return this.data;
    }

}
