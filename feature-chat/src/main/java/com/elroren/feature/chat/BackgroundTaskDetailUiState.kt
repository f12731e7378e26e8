/*
 * Holds the background task detail screen's state: the task and its messages, a separate realtime
 * task and message list for the loading period, error and missing-task flags, and ids for load and
 * stop requests.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessage

/**
 * Defaults describe a loading screen with no task, generation 1, and no load or stop request id.
 */
data class BackgroundTaskDetailUiState(
    val task: BackgroundProcessTask? = null,
    val messages: List<BackgroundTaskMessage> = emptyList(),
    val realtimeTaskDuringLoad: BackgroundProcessTask? = null,
    val realtimeMessagesDuringLoad: List<BackgroundTaskMessage> = emptyList(),
    val loading: Boolean = true,
    val detailError: String? = null,
    val taskMissing: Boolean = false,
    val messagesError: Boolean = false,
    val stopping: Boolean = false,
    val requestGeneration: Long = 1,
    val loadRequestId: Long? = null,
    val stopRequestId: Long? = null
)
