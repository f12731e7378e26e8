/*
 * Names the two directions a timeline load can take.
 */
package com.elroren.feature.schedule

enum class ScheduleTimelineLoadDirection {
    Previous,
    Next,
}
