/*
 * Immutable record of one action in a task step, holding display text, raw content and result,
 * tool payloads and files.
 */
package com.elroren.domain.task

/**
 * Only the last three fields have defaults: an empty string, an empty list and an empty-map object
 * value.
 */
data class TaskMessageAction(
    val id: String,
    val sortId: String,
    val type: String,
    val actionType: String,
    val operationType: String,
    val targetActionId: String,
    val showStrategy: String,
    val icon: String,
    val title: String,
    val content: String,
    val rawContent: String,
    val rawResult: String,
    val toolUse: TaskActionValue.ObjectValue,
    val toolResult: TaskActionValue.ObjectValue,
    val files: List<TaskFile>,
    val createTime: String = "",
    val parentStepIds: List<String> = emptyList(),
    val extraInfo: TaskActionValue.ObjectValue = TaskActionValue.ObjectValue(emptyMap()),
)
