/*
 * Test tags for the empty search view; the icon and text tags are shared, while root picks a
 * separate root tag for each empty state.
 */
package com.elroren.feature.search

internal object MainSearchEmptyTestTags {
    const val Icon = "main-search-empty-icon"
    const val Text = "main-search-empty-text"
    const val NoResultsRoot = "main-search-empty-no-results"
    const val ErrorRoot = "main-search-empty-error"

    fun root(state: MainSearchEmptyState): String {
        return when (state) {
            MainSearchEmptyState.NoResults -> NoResultsRoot
            MainSearchEmptyState.Error -> ErrorRoot
        }
    }
}
