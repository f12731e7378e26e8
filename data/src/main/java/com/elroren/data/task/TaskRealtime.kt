package com.elroren.data.task

import com.elroren.data.common.json.stringValue
import com.elroren.data.conversation.toJsonObjectOrNull
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway

/**
 * Calls onChange for each realtime event on the Claw service whose payload names taskId under
 * task_id. Closing the returned handle removes the listener.
 */
internal fun RealtimeGateway.subscribeTask(taskId: String, onChange: () -> Unit): AutoCloseable {
    val listener = RealtimeEventListener { event ->
        if (event.serviceId == 33555657 && event.payload.toJsonObjectOrNull()?.stringValue("task_id") == taskId) {
            onChange()
        }
    }
    addListener(33555657, listener)
    ensureConnected()
    return AutoCloseable { removeListener(33555657, listener) }
}
