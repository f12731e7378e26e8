/*
 * Holds the list's test tags: a fixed root tag, row and menu tags built from an item id, and
 * constants for selection and load-more states.
 */
package com.elroren.feature.files

object DriveItemListTestTags {
    const val Root = "drive-item-list"

    fun row(id: String) = "drive-item-row-$id"

    fun operationMenuTrigger(id: String) = "drive-item-operation-menu-trigger-$id"

    fun selectionMark(selected: Boolean) =
        if (selected) "drive-item-selection-mark-selected" else "drive-item-selection-mark-unselected"

    /**
     * These two must keep the same text as the literals in selectionMark, which repeats them.
     */
    const val SelectionMarkSelected = "drive-item-selection-mark-selected"
    const val SelectionMarkUnselected = "drive-item-selection-mark-unselected"
    const val FlatLoadMore = "drive-flat-load-more"
    const val FlatLoadMoreLoading = "drive-flat-load-more-loading"
    const val FlatLoadMoreRetry = "drive-flat-load-more-retry"
}
