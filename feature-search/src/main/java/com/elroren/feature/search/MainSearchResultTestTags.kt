/*
 * Builds test tags for a search result's row and parts from its id, so differing ids give distinct
 * tags.
 */
package com.elroren.feature.search

object MainSearchResultTestTags {
    /**
     * Part tags append a suffix to this, e.g. main-search-result-7-title.
     */
    fun row(result: MainSearchResult): String = "main-search-result-${result.id}"
    fun avatar(result: MainSearchResult): String = "main-search-result-${result.id}-avatar"
    fun title(result: MainSearchResult): String = "main-search-result-${result.id}-title"
    fun avatarBadge(result: MainSearchResult): String = "main-search-result-${result.id}-avatar-badge"
    fun type(result: MainSearchResult): String = "main-search-result-${result.id}-type"
    fun updatedAt(result: MainSearchResult): String = "main-search-result-${result.id}-updated-at"
}
