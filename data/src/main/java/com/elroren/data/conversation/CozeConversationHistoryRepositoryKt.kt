/*
 * Converts one task record into a history item, or returns null when it should be hidden. Plan
 * entries skip the status filter. Other tasks must be online, neither deleted nor initializing,
 * and have no nonzero parent, and they then become an article or a plain task by type.
 */
@file:JvmName("CozeConversationHistoryRepositoryKt")

package com.elroren.data.conversation

import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.api.coze_space.TaskCozeSpaceTask
import com.elroren.api.coze_space.TaskTaskSource
import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind

fun mapHistoryTask(
    task: TaskCozeSpaceTask,
): ConversationHistoryItem? {
    // Tasks without an id are dropped, even plan entries.
    val id = task.taskId?.takeIf { it.isNotBlank() } ?: return null
    // Task type "14" is a plan entry, "15" an article; other types are plain tasks.
    val isPlanHeader = task.taskType == "14"
    if (!isPlanHeader) {
        // A missing or non-numeric parentId counts as 0, so only a numeric nonzero parentId hides
        // the task.
        if (
            task.taskStatus == CommonCozeSpaceTaskStatus.Delete ||
            task.taskStatus == CommonCozeSpaceTaskStatus.Init ||
            task.taskSource != TaskTaskSource.Online ||
            (task.parentId?.toLongOrNull() ?: 0L) != 0L
        ) {
            return null
        }
    }
    return ConversationHistoryItem(
        id = id,
        title = task.taskName?.takeIf { it.isNotBlank() } ?: "新任务",
        kind = when {
            isPlanHeader -> ConversationHistoryKind.Plan
            task.taskType == "15" -> ConversationHistoryKind.Article
            else -> ConversationHistoryKind.Task
        },
        createdAt = task.taskCreateTime?.toLongOrNull() ?: 0L,
        unreadCount = if (task.taskDisplayInfo?.isUnread == true) 1 else 0,
        taskType = task.taskType,
        articleId = task.expertAgentConfig?.articleConfig?.articleId,
    )
}
