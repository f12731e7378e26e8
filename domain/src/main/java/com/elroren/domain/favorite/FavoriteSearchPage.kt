/*
 * One page of favorite search results, with a cursor for the next page.
 */
package com.elroren.domain.favorite

data class FavoriteSearchPage(
    val items: List<FavoriteSearchItem>,
    val nextCursor: String?,
    val hasMore: Boolean
)
