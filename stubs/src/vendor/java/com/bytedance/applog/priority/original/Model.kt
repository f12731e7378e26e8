// Stand-in for the AppLog priority SDK's event model (com.bytedance.applog.priority.original.Model): event types
// with their wire numbers, the priority levels (highest first) that each have their own event database, and the
// key of a stored event.
package com.bytedance.applog.priority.original

class Model {
    enum class EventType(val type: Int) {
        EventV3(0),
        Launch(1),
        Terminate(2)
    }

    enum class PriorityName {
        High,
        Normal,
        Low
    }

    /**
     * id is the row id once the event is stored, 0 before.
     */
    data class EventKey(
        val priorityName: PriorityName,
        val eventType: EventType,
        val eventName: String,
        val id: Long = 0L
    )
}
