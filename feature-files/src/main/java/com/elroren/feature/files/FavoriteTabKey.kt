/*
 * Identifies favorites tabs: all items, one tag by id, or untagged items.
 */
package com.elroren.feature.files

sealed class FavoriteTabKey {
    data object All : FavoriteTabKey()

    data class Tag(val id: String) : FavoriteTabKey()

    data object Untagged : FavoriteTabKey()
}
