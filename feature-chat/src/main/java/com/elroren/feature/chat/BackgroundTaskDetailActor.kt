/*
 * Declares the side-effect boundary: streams of pushed task and message updates, plus suspending
 * load and stop calls.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessageUpdate
import kotlinx.coroutines.flow.Flow

interface BackgroundTaskDetailActor {
    fun taskUpdates(): Flow<BackgroundProcessTask>
    fun messageUpdates(): Flow<BackgroundTaskMessageUpdate>
    /**
     * May return null, while LoadFinished always holds a non-null result.
     */
    suspend fun load(sessionId: String, taskId: String): BackgroundTaskDetailLoadResult?
    suspend fun stop(task: BackgroundProcessTask)
}
