package com.elroren.domain.schedule

/**
 * 日程日历中的一条展示实体。
 */
data class ScheduleCalendarItem(
    val id: String,
    val title: String,
    val description: String,
    val date: ScheduleDate,
    val startText: String,
    val status: ScheduleStatus,
    val instanceStart: String?,
    val instanceEnd: String?,
    val instanceRealStart: String?,
    val recurring: Boolean,
    val highFrequency: Boolean,
    val projectName: String?,
    val target: ScheduleTarget? = null,
    val commandTarget: ScheduleCommandTarget? = null
)
