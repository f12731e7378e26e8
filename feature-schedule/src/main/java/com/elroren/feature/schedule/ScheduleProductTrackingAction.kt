/*
 * Lists product tracking actions, each holding the lowercase string used as its wire value.
 */
package com.elroren.feature.schedule

enum class ScheduleProductTrackingAction(val wireValue: String) {
    Show("show"),
    Click("click"),
}
