/*
 * Fixed set of icon meanings for schedule detail, including Unknown.
 */
package com.elroren.feature.schedule

enum class ScheduleDetailIconSemantic {
    Repeat,
    Pending,
    Running,
    Completed,
    Paused,
    Failed,
    Unknown,
}
