/*
 * Holds one task's summary fields, carried as an entry in TaskHistoryPage items.
 */
package com.elroren.domain.task

data class TaskHistoryItem(
    val id: String,
    val title: String,
    val type: String,
    val status: TaskHistoryStatus,
    val createdAt: String,
    val isLongTerm: Boolean,
    val isUnread: Boolean,
)
