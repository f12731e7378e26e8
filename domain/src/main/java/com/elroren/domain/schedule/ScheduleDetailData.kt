/*
 * An immutable snapshot of one schedule's details: display texts, status, recurrence and frequency
 * flags, and optional instance times and targets.
 */
package com.elroren.domain.schedule

/**
 * The last three properties have defaults (false, null, null), so callers may omit them; every
 * other property must be passed.
 */
data class ScheduleDetailData(
    val clawId: String,
    val id: String,
    val title: String,
    val description: String,
    val status: ScheduleStatus,
    val startText: String,
    val endText: String,
    val ruleText: String?,
    val cycleText: String?,
    val notifyType: String?,
    val createSource: String?,
    val projectName: String?,
    val instanceStart: String?,
    val instanceEnd: String?,
    val instanceRealStart: String?,
    val recurring: Boolean,
    val highFrequency: Boolean,
    val expired: Boolean = false,
    val target: ScheduleTarget? = null,
    val commandTarget: ScheduleCommandTarget? = null,
)
