/*
 * Declares suspending task-history operations, each returning a Result: paging task history,
 * paging one task's messages and sending a message to a task.
 */
package com.elroren.domain.task

interface TaskHistoryRepository {
    suspend fun getTaskHistory(
        cursor: String? = null,
        size: Int = 20,
        longTerm: Boolean = false,
    ): Result<TaskHistoryPage>

    suspend fun getTaskMessages(
        taskId: String,
        cursor: String? = null,
        size: Int = 20,
    ): Result<TaskHistoryMessagePage>

    /**
     * Only taskId and content are required; the other parameters default to empty lists, null,
     * false or, for allAuthorizedMcp, true.
     */
    suspend fun sendTaskMessage(
        taskId: String,
        content: String,
        files: List<TaskHistoryFile> = emptyList(),
        referenceContent: String? = null,
        referenceItemIds: List<String> = emptyList(),
        resume: Boolean = false,
        pauseReason: String? = null,
        disableTeamMode: Boolean? = null,
        allAuthorizedMcp: Boolean = true,
    ): Result<TaskHistorySendResult>
}
