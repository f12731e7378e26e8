/*
 * Holds one task's details as an immutable value: identity, status, progress, cursors, messages,
 * plan and files.
 */
package com.elroren.domain.task

/**
 * Only onboarding, previousCursor, planFile, scheduledTask, planMeta and mcpIds have defaults, so
 * callers must pass every other field.
 */
data class TaskDetail(
    val taskId: String,
    val title: String,
    val type: String,
    val status: String,
    val statusCode: Int?,
    val articleId: String,
    val onboarding: String = "",
    val readProgress: String,
    val nextKey: String,
    val previousCursor: String? = null,
    val messages: List<TaskDetailMessage>,
    val planItems: List<TaskPlanItem>,
    val files: List<TaskFile>,
    val planFile: TaskFile? = null,
    val scheduledTask: TaskScheduledTask? = null,
    val planMeta: TaskPlanMeta? = null,
    val mcpIds: List<String> = emptyList(),
)
