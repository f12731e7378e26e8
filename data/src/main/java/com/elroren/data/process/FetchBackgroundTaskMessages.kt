/*
 * Pages through a background task's message records with a cursor, converting each record into a
 * message tied to the session and merging every page into one list; paging stops when the server
 * reports no more, a cursor repeats, or the page or record cap is reached.
 */
package com.elroren.data.process

import com.elroren.api.claw_execution.BackgroundTaskListTaskMessagesRequest
import com.elroren.domain.process.BackgroundTaskMessage

suspend fun CozeProcessRepository.fetchBackgroundTaskMessages(sessionId: String, taskId: String): List<BackgroundTaskMessage> {
    // Blank IDs fail with IllegalArgumentException before any request is sent.
    require(sessionId.isNotBlank()) { "会话 ID 不能为空" }
    require(taskId.isNotBlank()) { "后台任务 ID 不能为空" }

    var recentMessages: List<BackgroundTaskMessage> = emptyList()
    val seenCursors = mutableSetOf<String>()
    var cursor: String? = null
    var pageCount = 0
    var totalFetchedCount = 0

    // Fetch at most 500 records over at most 5 pages, up to 100 records per page.
    while (totalFetchedCount < 500 && pageCount < 5) {
        val response = clawExecutionApi.listBackgroundTaskMessages(
            BackgroundTaskListTaskMessagesRequest(
                taskId = taskId,
                limit = minOf(100, 500 - totalFetchedCount).toDouble(),
                cursor = cursor
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "获取后台任务消息失败")
        val records = response.data?.events.orEmpty()
        pageCount += 1
        totalFetchedCount += records.size

        val pageMessages = records.mapNotNull { record ->
            record.toBackgroundTaskMessageOrNull(sessionId = sessionId)
        }
        recentMessages = mergeBackgroundTaskMessages(recentMessages, pageMessages)
        val nextCursor = response.data?.nextCursor
            ?.takeIf { response.data?.hasMore == true && it.isNotBlank() }
        val normalizedNextCursor = nextCursor
            ?.takeIf { seenCursors.add(it) }
        if (
            normalizedNextCursor == null ||
            totalFetchedCount >= 500 ||
            pageCount >= 5
        ) {
            break
        }
        cursor = normalizedNextCursor
    }

    return recentMessages
}
