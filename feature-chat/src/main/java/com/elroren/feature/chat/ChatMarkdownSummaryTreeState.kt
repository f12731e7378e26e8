/*
 * Tracks which summary tree branches are open, keyed by path strings. Expanding a top-level branch
 * also opens every branch below it.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.mutableStateMapOf

class ChatMarkdownSummaryTreeState {
    /**
     * The map is Compose snapshot state, so composables that read isExpanded recompose when it
     * changes. A missing key means collapsed.
     */
    private val expandedBranches = mutableStateMapOf<String, Boolean>()

    fun isExpanded(branchPath: String): Boolean =
        expandedBranches[branchPath] == true

    fun toggle(
        branchPath: String,
        isTopLevel: Boolean,
        nestedList: ChatMarkdownList,
        nestedListPath: String,
    ) {
        val expanded = !isExpanded(branchPath)
        expandedBranches[branchPath] = expanded
        // Collapsing touches only this branch's key. Descendant flags are kept, so a nested branch
        // reopened later shows its previous state.
        if (expanded && isTopLevel) {
            expandDescendantBranches(nestedList, nestedListPath)
        }
    }

    private fun expandDescendantBranches(list: ChatMarkdownList, listPath: String) {
        list.items.forEachIndexed { itemIndex, item ->
            val itemPath = summaryTreeItemPath(listPath, itemIndex)
            // Items without a nested list are not branches, and recursion follows only each item's
            // first list. The keys written here match isExpanded only if callers build their paths
            // with the same helpers.
            val nestedList = item.directSummaryNestedList() ?: return@forEachIndexed
            expandedBranches[itemPath] = true
            expandDescendantBranches(
                list = nestedList.list,
                listPath = summaryTreeBlockPath(itemPath, nestedList.blockIndex),
            )
        }
    }
}
