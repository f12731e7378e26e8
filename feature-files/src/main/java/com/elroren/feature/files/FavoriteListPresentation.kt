/*
 * Pairs a body presentation with a load-more presentation that may be null.
 */
package com.elroren.feature.files

data class FavoriteListPresentation(
    val body: FavoriteListBodyPresentation,
    val loadMore: FavoriteListLoadMorePresentation?
)
