/*
 * Declares three suspending session-event calls: send, stream and list. Each returns a Result
 * instead of throwing.
 */
package com.elroren.api.coze_base_agent_event

import kotlin.Result

interface CozeBaseAgentEventApi {
    suspend fun sendEvents(req: SessionSendEventsRequest): Result<SessionSendEventsResponse>

    /**
     * Each call yields a single EventSessionEvent, not a flow of events.
     */
    suspend fun streamEvents(req: SessionStreamEventsRequest = SessionStreamEventsRequest()): Result<EventSessionEvent>

    // ListEvents 拉取会话事件列表
    suspend fun listEvents(req: SessionListEventsRequest = SessionListEventsRequest()): Result<SessionListEventsResponse>
}
