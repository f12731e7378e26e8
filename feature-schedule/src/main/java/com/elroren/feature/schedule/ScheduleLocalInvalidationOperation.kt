/*
 * Pairs a uid string with a domain ScheduleInvalidationOperation as one value.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleInvalidationOperation

data class ScheduleLocalInvalidationOperation(
    val uid: String,
    val operation: ScheduleInvalidationOperation,
)
