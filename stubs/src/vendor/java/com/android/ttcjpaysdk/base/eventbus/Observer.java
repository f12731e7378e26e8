// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.eventbus.Observer: an EventManager subscriber, named by
// the event classes it lists. Java, so both first-commit forms of listEvents hold: EventManager reads each class as
// there, the pay component lists them as nullable.
package com.android.ttcjpaysdk.base.eventbus;

public interface Observer {
    Class<? extends BaseEvent>[] listEvents();

    void onEvent(BaseEvent event);
}
