/*
 * Maps a list index to the key of the favorite at that index.
 */
package com.elroren.feature.files

internal class FavoriteItemsKey(
    private val key: (FilesFavorite) -> Any,
    private val items: List<FilesFavorite>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
