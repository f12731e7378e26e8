/*
 * Fixed string tags for the search entry, input and empty state, with the empty root tag picked by
 * whether that state is initial.
 */
package com.elroren.feature.files

object CloudDriveSearchTestTags {
    const val Entry = "cloud-drive-search-entry"
    const val Input = "cloud-drive-search-input"
    const val ClearInput = "cloud-drive-search-clear-input"
    const val EmptyIcon = "cloud-drive-search-empty-icon"
    const val EmptyTitle = "cloud-drive-search-empty-title"
    const val EmptyDescription = "cloud-drive-search-empty-description"
    const val EmptyClear = "cloud-drive-search-empty-clear"

    /**
     * True gives the initial tag, false the no-result tag.
     */
    fun emptyRoot(initial: Boolean): String =
        if (initial) "cloud-drive-search-empty-initial" else "cloud-drive-search-empty-no-result"
}
