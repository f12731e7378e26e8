/*
 * Tags that tests use to find the results box and its list.
 */
package com.elroren.feature.search

object MainSearchResultsTestTags {
    const val Root = "main-search-results"
    const val List = "main-search-results-list"
}
