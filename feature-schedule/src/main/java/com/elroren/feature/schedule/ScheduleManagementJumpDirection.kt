/*
 * Gives the two directions, up and down, for a management jump.
 */
package com.elroren.feature.schedule

internal enum class ScheduleManagementJumpDirection {
    Up,
    Down,
}
