/*
 * Tags each schedule detail info row with the schedule fact it shows.
 */
package com.elroren.feature.schedule

enum class ScheduleDetailInfoKind {
    Type,
    Status,
    Frequency,
    Start,
    Cycle,
    Actual,
    Target,
    Project,
}
