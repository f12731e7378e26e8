/*
 * Maps an index to the key computed from the item there.
 */
package com.elroren.feature.search

class SearchLandingItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
