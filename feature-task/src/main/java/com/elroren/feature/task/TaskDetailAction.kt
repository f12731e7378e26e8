/*
 * Closed set of events for a task-detail state: three load-lifecycle events sharing requestId and
 * showLoading, plus realtime-change and status events keyed by taskId.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskStatusSnapshot

internal sealed interface TaskDetailAction {
    /**
     * Declared on the sealed interface, so every subtype exposes it without a type check.
     */
    val generation: Long
    /**
     * Defaults to null in every subtype, so callers may omit it.
     */
    val actionId: String?

    data class LoadStarted(
        val requestId: Long,
        override val generation: Long,
        val showLoading: Boolean,
        override val actionId: String? = null,
    ) : TaskDetailAction

    /**
     * Like LoadFailed, echoes requestId and showLoading, but carries the loaded TaskDetail instead
     * of a message.
     */
    data class LoadSucceeded(
        val requestId: Long,
        override val generation: Long,
        val showLoading: Boolean,
        val task: TaskDetail,
        override val actionId: String? = null,
    ) : TaskDetailAction

    data class LoadFailed(
        val requestId: Long,
        override val generation: Long,
        val showLoading: Boolean,
        val message: String,
        override val actionId: String? = null,
    ) : TaskDetailAction

    data class RealtimeChanged(
        val taskId: String,
        override val generation: Long,
        override val actionId: String? = null,
    ) : TaskDetailAction

    /**
     * Carries taskId beside the snapshot, so the snapshot can be matched to its task.
     */
    data class StatusReceived(
        val taskId: String,
        override val generation: Long,
        val snapshot: TaskStatusSnapshot,
        override val actionId: String? = null,
    ) : TaskDetailAction
}
