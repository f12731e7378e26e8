/*
 * Pairs a status label with its detail icon semantic, private to this file.
 */
package com.elroren.feature.schedule

private data class ScheduleExecutionStatusMeta(
    val label: String,
    val icon: ScheduleDetailIconSemantic,
)
