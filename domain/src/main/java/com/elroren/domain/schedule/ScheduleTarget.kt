/*
 * Models the two kinds of target a scheduled task can aim at, an agent or a project, which share a
 * key, label and optional avatar through the sealed interface.
 */
package com.elroren.domain.schedule

// 定时任务目标
sealed interface ScheduleTarget {
    val key: String
    val label: String
    val avatar: String?

    // Agent 类型的目标
    data class Agent(
        override val key: String,
        override val label: String,
        override val avatar: String? = null,
        val clawId: String,
        val sessionId: String? = null,
        val isMain: Boolean = false,
    ) : ScheduleTarget

    // 项目类型的目标
    data class Project(
        override val key: String,
        override val label: String,
        override val avatar: String? = null,
        val description: String,
        val projectId: String,
        val conversationId: String,
        val scope: Scope,
    ) : ScheduleTarget {
        /**
         * Scope tells project-level from conversation-level targeting; both ids are required
         * either way.
         */
        enum class Scope {
            Project,
            Conversation,
        }
    }
}
