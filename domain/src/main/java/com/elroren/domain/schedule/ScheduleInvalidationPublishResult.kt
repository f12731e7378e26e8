/*
 * Outcome of publishing: Published holds the new event, and Duplicate holds the epoch of the
 * existing one.
 */
package com.elroren.domain.schedule

sealed interface ScheduleInvalidationPublishResult {
    data class Published(val event: ScheduleInvalidationEvent) : ScheduleInvalidationPublishResult

    data class Duplicate(val existingEpoch: Long) : ScheduleInvalidationPublishResult
}
