/*
 * Turns an index-and-item key function into an index-only one by reading items.
 */
package com.elroren.feature.search

class SearchLandingIndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
