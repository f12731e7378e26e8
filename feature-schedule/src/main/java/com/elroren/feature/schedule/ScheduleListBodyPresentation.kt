/*
 * Names which of four views the schedule list body shows.
 */
package com.elroren.feature.schedule

enum class ScheduleListBodyPresentation {
    InitialSkeleton,
    FailureRetry,
    Empty,
    Content,
}
