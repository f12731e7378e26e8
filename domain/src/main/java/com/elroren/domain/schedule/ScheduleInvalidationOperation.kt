/*
 * Kinds of schedule change an invalidation can report.
 */
package com.elroren.domain.schedule

enum class ScheduleInvalidationOperation {
    Create,
    Update,
    Delete,
    Pause,
    Resume,
    Trigger,
}
