/*
 * Maps a list index to the content type of the favorite at that index.
 */
package com.elroren.feature.files

internal class FavoriteItemsContentType(
    private val contentType: (FilesFavorite) -> Any?,
    private val items: List<FilesFavorite>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
