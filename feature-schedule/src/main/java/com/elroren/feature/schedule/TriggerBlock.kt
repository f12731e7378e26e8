/*
 * Triggers the command's target through the store's actor, with no result handling.
 */
package com.elroren.feature.schedule

internal suspend fun triggerBlock(store: ScheduleDetailStore, command: ScheduleDetailCommand.Trigger): Unit {
    store.actor.trigger(command.target)
}
