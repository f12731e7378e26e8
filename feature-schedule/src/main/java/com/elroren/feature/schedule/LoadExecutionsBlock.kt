/*
 * Loads one page of execution records and posts the result to the store's event channel as a
 * success action or a non-terminal failure action.
 */
package com.elroren.feature.schedule

import java.util.concurrent.CancellationException

internal suspend fun loadExecutionsBlock(
    request: ScheduleExecutionRequest,
    store: ScheduleDetailStore,
    command: ScheduleDetailCommand.LoadExecutions,
    accountGeneration: Long
): Unit {
    var action: ScheduleDetailAction
    try {
        // A null page makes checkNotNull throw an IllegalStateException with the check message,
        // and the generic catch below turns it into ExecutionsFailed.
        val page = checkNotNull(store.actor.loadExecutions(command.target, command.range, command.cursor)) { "执行记录加载失败" }
        action = ScheduleDetailAction.ExecutionsSucceeded(request, page)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        action = ScheduleDetailAction.ExecutionsFailed(
            request = request,
            message = error.message ?: "执行记录加载失败",
            terminal = false
        )
    }
    store.events.send(ScheduleDetailStore.Event.ActionReceived(action, accountGeneration))
}
