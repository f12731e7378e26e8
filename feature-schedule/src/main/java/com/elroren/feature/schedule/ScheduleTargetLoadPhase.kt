/*
 * Phases of loading schedule targets, from idle to loaded or failed.
 */
package com.elroren.feature.schedule

enum class ScheduleTargetLoadPhase {
    Idle,
    Loading,
    Loaded,
    Failed
}
