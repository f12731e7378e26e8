package com.elroren.domain.schedule

/**
 * Schedule Domain — 日程查询范围类型.
 */
sealed interface ScheduleQueryScope {
    /** 查询所有日程 */
    data object All : ScheduleQueryScope

    /** 只查询 Claw 日程 */
    data class Claws(val clawIds: List<String>) : ScheduleQueryScope

    /** 只查询项目日程 */
    data class Projects(val projectIds: List<String>) : ScheduleQueryScope

    /** 查询 Claw + 项目合并日程 */
    data class Combined(val clawIds: List<String>, val projectIds: List<String>) : ScheduleQueryScope

    /** 查询单 Claw 内部日程 */
    data class SingleClaw(val clawId: String) : ScheduleQueryScope
}
