/*
 * Lists the four phases a timeline load can report.
 */
package com.elroren.feature.schedule

enum class ScheduleTimelineLoadPhase {
    Idle,
    Loading,
    Loaded,
    Failed,
}
