/*
 * Pairs the next visibility state with an optional ScreenVisible intent for the caller.
 */
package com.elroren.feature.schedule

data class SchedulePageVisibilityTransition(
    val state: SchedulePageVisibilityState,
    val intent: ScheduleScreenIntent.ScreenVisible? = null,
)
