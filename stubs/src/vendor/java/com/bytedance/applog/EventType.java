// Stand-in for the AppLog SDK's event type (com.bytedance.applog.EventType): the kinds of stored events with their
// numbers, the same numbers the priority model uses.
package com.bytedance.applog;

public enum EventType {
    EventV3(0),
    Launch(1),
    Terminate(2);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
