/*
 * Describes one product tracking event: an action, a component, an optional title and claw id, and
 * extra string info that defaults to empty.
 */
package com.elroren.feature.schedule

data class ScheduleProductTrackingEvent(
    val action: ScheduleProductTrackingAction,
    val component: String,
    val componentTitle: String? = null,
    val clawId: String? = null,
    val fromExtraInfo: Map<String, String> = emptyMap(),
)
