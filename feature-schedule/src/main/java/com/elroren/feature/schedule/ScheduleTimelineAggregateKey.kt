/*
 * Value equality over the date, target key, executorClawId and uid.
 */
package com.elroren.feature.schedule

internal data class ScheduleTimelineAggregateKey(
    val year: Int,
    val month: Int,
    val day: Int,
    val targetKey: String,
    val executorClawId: String,
    val uid: String,
)
