package com.elroren.api.claw_execution

import com.elroren.api.BamEndpoint

/**
 * Route table for ClawExecutionApi; each methodName matches the interface function that uses that
 * entry.
 */
object ClawExecutionApiContract {
    /**
     * Order matters: the adapter reads entries by fixed index 0 to 4, so new endpoints go at the
     * end. GET entries keep requestBodyFields empty and list every field under requestPathFields.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            methodName = "listMessage",
            path = "/api/coze_claw/message/list",
            httpMethod = "POST",
            requestPathFields = emptySet(),
            requestBodyFields = setOf("session_id", "cursor", "size", "asc_mode", "need_reference", "conversation_id")
        ),
        BamEndpoint(
            methodName = "stopBackgroundTask",
            path = "/api/coze_claw/background_task/stop",
            httpMethod = "POST",
            requestPathFields = emptySet(),
            requestBodyFields = setOf("session_id", "task_id", "reason")
        ),
        BamEndpoint(
            methodName = "getBackgroundTaskOutput",
            path = "/api/coze_claw/background_task/output",
            httpMethod = "GET",
            requestPathFields = setOf("session_id", "task_id"),
            requestBodyFields = emptySet()
        ),
        BamEndpoint(
            methodName = "listBackgroundTaskMessages",
            path = "/api/coze_claw/background_task/messages",
            httpMethod = "GET",
            requestPathFields = setOf("task_id", "limit", "cursor"),
            requestBodyFields = emptySet()
        ),
        BamEndpoint(
            methodName = "listBackgroundTasks",
            path = "/api/coze_claw/background_task/list",
            httpMethod = "POST",
            requestPathFields = emptySet(),
            requestBodyFields = setOf("session_id", "source_types", "statuses", "cursor", "limit")
        )
    )
}
