/*
 * Holds the task, session and conversation ids for a video editor, picks the matching conversation
 * from a project's list, and merges a chosen conversation's ids back in.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation

internal data class VideoEditorConversationContext(
    val taskId: String,
    val sessionId: String,
    val conversationId: String,
) {
    /**
     * True only when all three ids are non-blank.
     */
    fun isCompleteForProject(projectId: String): Boolean =
        taskId.isNotBlank() && sessionId.isNotBlank() && conversationId.isNotBlank()

    /**
     * Priority: an id match that has a task, then a task id match, then any entry with both task
     * and session, then any entry with a task, then the bare id match or the first entry; returns
     * null only for an empty list.
     */
    fun matchConversation(conversations: List<VideoProjectConversation>): VideoProjectConversation? {
        val currentConversationId = conversations.firstOrNull {
            conversationId.isNotBlank() && it.id == conversationId
        }
        if (currentConversationId?.taskId?.isNotBlank() == true) return currentConversationId

        val currentTaskId = conversations.firstOrNull {
            taskId.isNotBlank() && it.taskId.isNotBlank() && it.taskId == taskId
        }
        if (currentTaskId != null) return currentTaskId

        val taskAndSession = conversations.firstOrNull { it.taskId.isNotBlank() && it.sessionId.isNotBlank() }
        if (taskAndSession != null) return taskAndSession

        val taskOnly = conversations.firstOrNull { it.taskId.isNotBlank() }
        if (taskOnly != null) return taskOnly

        return currentConversationId ?: conversations.firstOrNull()
    }

    fun refresh(
        conversation: VideoProjectConversation,
        projectId: String,
    ): VideoEditorConversationContext {
        // Blank fields in the conversation keep the current ids. For example, with projectId "p1"
        // and a blank conversation session, a current session "s1" stays "s1", and a blank one
        // becomes "p1".
        return copy(
            taskId = conversation.taskId.ifBlank { taskId },
            sessionId = conversation.sessionId.ifBlank { sessionId.takeIf { it.isNotBlank() && it != projectId }.orEmpty() }
                .ifBlank { projectId },
            conversationId = conversation.id.ifBlank { conversationId },
        )
    }
}
