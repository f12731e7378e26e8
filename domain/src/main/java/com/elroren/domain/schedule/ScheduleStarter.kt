package com.elroren.domain.schedule

// 定时任务开始语 / 启动模板
data class ScheduleStarter(
    val name: String,
    val iconUrl: String,
    val prompt: String,
    val description: String? = null,
)
