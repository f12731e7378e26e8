/*
 * Function adapter that passes each intent unchanged to the held store's dispatch.
 */
package com.elroren.feature.schedule

private class ScheduleScreenDispatchFirst(
    private val store: ScheduleScreenStore,
) : (ScheduleScreenIntent) -> Unit {
    override fun invoke(intent: ScheduleScreenIntent) {
        store.dispatch(intent)
    }
}
