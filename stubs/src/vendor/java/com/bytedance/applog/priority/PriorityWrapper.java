// Stand-in for the AppLog priority SDK's host wrapper (com.bytedance.applog.priority.PriorityWrapper): which event
// types (EventType values) the priority channel sends instead of the legacy queue.
package com.bytedance.applog.priority;

import java.util.Set;

public class PriorityWrapper {
    private final Set<Integer> supportedTypes;

    public PriorityWrapper(Set<Integer> supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    public boolean isSupportType(int type) {
        return supportedTypes.contains(type);
    }
}
