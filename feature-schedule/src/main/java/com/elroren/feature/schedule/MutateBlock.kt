/*
 * Applies the command's mutation to its target through the store's actor.
 */
package com.elroren.feature.schedule

internal suspend fun mutateBlock(store: ScheduleDetailStore, command: ScheduleDetailCommand.Mutate): Unit {
    store.actor.mutate(command.mutation, command.target)
}
