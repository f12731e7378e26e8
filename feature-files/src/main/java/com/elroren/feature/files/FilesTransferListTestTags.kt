/*
 * Builds the fixed tags and per-task tag strings that tests use to find the transfer list's tabs,
 * list, empty state, rows, action buttons and progress indicators.
 */
package com.elroren.feature.files

object FilesTransferListTestTags {
    const val TypeTabs = "files-transfer-type-tabs"
    const val FilterTabs = "files-transfer-filter-tabs"
    const val List = "files-transfer-list"
    const val Empty = "files-transfer-empty"
    const val EmptyGoHome = "files-transfer-empty-go-home"

    /**
     * For example, a constant named Upload yields "files-transfer-type-tab-upload".
     */
    fun typeTab(type: TransferTypeTab): String =
        "files-transfer-type-tab-${type.name.lowercase()}"

    fun taskRow(taskId: String): String = "files-transfer-task-row-$taskId"
    fun taskAction(taskId: String): String = "files-transfer-task-action-$taskId"
    fun taskProgress(taskId: String): String = "files-transfer-task-progress-$taskId"
}
