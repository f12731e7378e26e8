/*
 * Lists the four named surfaces that schedule invalidation distinguishes.
 */
package com.elroren.domain.schedule

enum class ScheduleInvalidationSurface {
    Timeline,
    Management,
    Detail,
    Executions
}
