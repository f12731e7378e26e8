/*
 * Pairs a favorite tag with the number of favorites counted under it.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteTagItem

internal data class FavoriteTagDeletion(
    val tag: FavoriteTagItem,
    val favoriteCount: Int,
)
