package com.elroren.domain.task

/** 任务空间 */
data class TaskWorkspace(
    val id: String,
    val name: String,
    val iconUrl: String
)
