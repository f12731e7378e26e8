/*
 * Records one task's progress at a given revision: its status, its items, an optional title and an
 * optional active item.
 */
package com.elroren.inputarea

data class TaskProgressSnapshot(
    val taskId: String,
    val revision: Long,
    val status: TaskProgressStatus,
    val title: String? = null,
    val activeItemId: String? = null,
    val items: List<TaskProgressItem>,
    val updatedAt: Long,
)
