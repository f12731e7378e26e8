/*
 * Test tags for the pagination area's root, its loading state and its retry control.
 */
package com.elroren.feature.search

internal object MainSearchPaginationTestTags {
    const val Root = "main-search-pagination"
    const val Loading = "main-search-pagination-loading"
    const val Retry = "main-search-pagination-retry"
}
