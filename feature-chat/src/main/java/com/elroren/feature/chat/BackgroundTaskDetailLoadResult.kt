/*
 * Task and message fetches succeed or fail separately; a successful null task marks the task as
 * missing.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessage

data class BackgroundTaskDetailLoadResult(
    val task: Result<BackgroundProcessTask?>,
    val messages: Result<List<BackgroundTaskMessage>>,
)
