/*
 * Loads the running tasks and the first history page at the same time, then builds the page model:
 * running or waiting tasks go into the running list and the rest into completed.
 */
package com.elroren.data.process

import com.elroren.domain.process.ProcessPageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

suspend fun CoroutineScope.fetchProcessPageData(repository: CozeProcessRepository, sessionId: String): ProcessPageData = supervisorScope {
    val runningTasksDeferred = async {
        repository.requestProcesses(
            sessionId = sessionId,
            filterRunning = true
        )
    }
    val historyPageDeferred = async {
        repository.requestProcessPage(
            sessionId = sessionId,
            filterRunning = false,
            cursor = null
        )
    }

    val historyPage = historyPageDeferred.await()
    val runningTasks = runningTasksDeferred.await()
        .filter { with(repository) { it.isRunningOrWaiting() } }
    val history = historyPage.tasks
        .filterNot { with(repository) { it.isRunningOrWaiting() } }
    ProcessPageData(
        running = runningTasks,
        completed = history,
        completedCursor = historyPage.nextCursor,
        completedHasMore = historyPage.hasMore
    )
}
