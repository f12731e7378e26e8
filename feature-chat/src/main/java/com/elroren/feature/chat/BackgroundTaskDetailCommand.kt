/*
 * Two commands: a bare Load, and a Stop carrying the task to stop.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask

sealed interface BackgroundTaskDetailCommand {
    data object Load : BackgroundTaskDetailCommand
    data class Stop(val task: BackgroundProcessTask) : BackgroundTaskDetailCommand
}
