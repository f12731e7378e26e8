/*
 * Supplies fixed panel tags and builds one tag per item and status.
 */
package com.elroren.inputarea

object TaskProgressTestTags {
    const val Panel = "task-progress-panel"
    const val ExpandedPanel = "task-progress-expanded-panel"

    fun itemStatus(itemId: String, status: TaskProgressItemStatus): String {
        // For item a1 in Running, this yields task-progress-item-a1-running.
        return "task-progress-item-$itemId-${status.name.lowercase()}"
    }
}
