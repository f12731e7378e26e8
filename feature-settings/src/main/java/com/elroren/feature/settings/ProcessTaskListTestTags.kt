/*
 * Collects test tag strings for the process task list: fixed tags for the root, refresh, footer,
 * empty and load-more parts, and per-task tags formed by appending the task id.
 */
package com.elroren.feature.settings

object ProcessTaskListTestTags {
    const val Root: String = "process-task-list-root"
    const val RefreshIndicator: String = "process-refresh-indicator"
    const val Footer: String = "process-list-footer"
    const val EmptyRoot: String = "process-empty-root"
    const val EmptyIcon: String = "process-empty-icon"
    const val EmptyText: String = "process-empty-text"
    const val LoadMoreRoot: String = "process-load-more-root"
    const val LoadMoreLoading: String = "process-load-more-loading"
    const val LoadMoreText: String = "process-load-more-text"

    /**
     * For id "7" this gives "process-task-card-7"; tags of one kind stay unique only while task
     * ids do.
     */
    fun taskCard(id: String): String = "process-task-card-$id"

    fun taskTitle(id: String): String = "process-task-title-$id"

    fun taskMeta(id: String): String = "process-task-meta-$id"

    fun taskStatus(id: String): String = "process-task-status-$id"

    fun taskActions(id: String): String = "process-task-actions-$id"
}
