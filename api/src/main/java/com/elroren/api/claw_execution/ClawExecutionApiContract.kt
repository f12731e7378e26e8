/*
 * Lists the five endpoints the adapter calls, each with its name, path, HTTP method and the
 * request keys sent in the query string or the body.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamEndpoint

object ClawExecutionApiContract {
    /**
     * Order is part of the contract: the adapter reads entries by index 0 to 4, not by name, so
     * new entries belong at the end.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "listMessage",
            path = "/api/coze_claw/message/list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("session_id", "cursor", "size", "asc_mode", "need_reference", "conversation_id")
        ),
        BamEndpoint(
            name = "stopBackgroundTask",
            path = "/api/coze_claw/background_task/stop",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("session_id", "task_id", "reason")
        ),
        BamEndpoint(
            name = "getBackgroundTaskOutput",
            path = "/api/coze_claw/background_task/output",
            method = "GET",
            queryKeys = setOf("session_id", "task_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "listBackgroundTaskMessages",
            path = "/api/coze_claw/background_task/messages",
            method = "GET",
            queryKeys = setOf("task_id", "limit", "cursor"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "listBackgroundTasks",
            path = "/api/coze_claw/background_task/list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("session_id", "source_types", "statuses", "cursor", "limit")
        )
    )
}
