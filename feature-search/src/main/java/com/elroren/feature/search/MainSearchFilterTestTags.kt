/*
 * Test tags for the filter row and for each visible filter option; option maps a filter to its
 * tag.
 */
package com.elroren.feature.search

internal object MainSearchFilterTestTags {
    const val Root = "main-search-filter-root"
    const val Project = "main-search-filter-project"
    const val Agent = "main-search-filter-agent"
    const val Video = "main-search-filter-video"
    const val Code = "main-search-filter-code"

    fun option(filter: MainSearchFilter): String {
        return when (filter) {
            MainSearchFilter.Project -> Project
            MainSearchFilter.Agent -> Agent
            MainSearchFilter.Video -> Video
            MainSearchFilter.Code -> Code
            // All has no entry in visibleFilters, so asking for its tag throws
            // IllegalStateException rather than returning a tag.
            MainSearchFilter.All -> error("All is not a visible main search filter")
        }
    }
}
