/*
 * A content-type function that returns null for every item.
 */
package com.elroren.feature.files

internal object FavoriteItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
