/*
 * Publishes an invalidation request and reports either the new event or a duplicate.
 */
package com.elroren.domain.schedule

interface ScheduleInvalidationPublisher {
    fun publish(request: ScheduleInvalidationRequest): ScheduleInvalidationPublishResult
}
