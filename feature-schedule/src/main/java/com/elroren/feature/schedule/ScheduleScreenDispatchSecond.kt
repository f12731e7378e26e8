/*
 * Function adapter that sends every intent, as it is, to the store's dispatch.
 */
package com.elroren.feature.schedule

private class ScheduleScreenDispatchSecond(
    private val store: ScheduleScreenStore,
) : (ScheduleScreenIntent) -> Unit {
    override fun invoke(intent: ScheduleScreenIntent) {
        store.dispatch(intent)
    }
}
