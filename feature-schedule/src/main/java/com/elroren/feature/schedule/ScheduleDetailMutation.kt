/*
 * Names the three status-changing actions: pause, resume and delete.
 */
package com.elroren.feature.schedule

enum class ScheduleDetailMutation {
    Pause,
    Resume,
    Delete,
}
