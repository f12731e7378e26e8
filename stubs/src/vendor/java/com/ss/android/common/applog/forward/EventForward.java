// Stand-in for the legacy AppLog SDK's forward config (com.ss.android.common.applog.forward.EventForward): whether
// events are forwarded, the config version, the report interval (ms), the URI and the event names forwarded.
package com.ss.android.common.applog.forward;

import java.util.Objects;
import java.util.Set;

public class EventForward {
    private final boolean enabled;
    private final int version;
    private final long interval;
    private final String uri;
    private final Set<String> events;

    public EventForward(boolean enabled, int version, long interval, String uri, Set<String> events) {
        this.enabled = enabled;
        this.version = version;
        this.interval = interval;
        this.uri = uri;
        this.events = events;
    }

    public boolean isEnabled() {
        return enabled && interval > 0 && uri != null && !uri.isEmpty();
    }

    public int getVersion() {
        return version;
    }

    public long getInterval() {
        return interval;
    }

    public String getUri() {
        return uri;
    }

    public boolean hasEvent(String event) {
        return events.contains(event);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventForward)) {
            return false;
        }
        EventForward other = (EventForward) o;
        return enabled == other.enabled && version == other.version && interval == other.interval
                && Objects.equals(uri, other.uri) && events.equals(other.events);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, version, interval, uri, events);
    }
}
