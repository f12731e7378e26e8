/*
 * Defines the closed set of actions for a background task detail: load and stop requests, each as
 * a start step and its outcome tagged with a numeric requestId, plus pushed task and message
 * updates.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessageUpdate

sealed interface BackgroundTaskDetailAction {
    /**
     * Every action has this nullable field, and each subclass defaults it to null, so callers may
     * leave it out.
     */
    val actionId: String?

    data class LoadStarted(
        val requestId: Long,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction

    /**
     * Carries the same requestId field as LoadStarted, and its result is non-null, unlike the
     * nullable value the actor's load returns.
     */
    data class LoadFinished(
        val requestId: Long,
        val result: BackgroundTaskDetailLoadResult,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction

    data class StopStarted(
        val requestId: Long,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction

    data class StopSucceeded(
        val requestId: Long,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction

    /**
     * The only outcome with a message; StopSucceeded carries just the requestId.
     */
    data class StopFailed(
        val requestId: Long,
        val message: String,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction

    data class TaskUpdated(
        val task: BackgroundProcessTask,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction

    data class MessageUpdated(
        val update: BackgroundTaskMessageUpdate,
        override val actionId: String? = null,
    ) : BackgroundTaskDetailAction
}
