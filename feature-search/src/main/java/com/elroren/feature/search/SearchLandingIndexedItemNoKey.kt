package com.elroren.feature.search

/**
 * Yields null for every valid index; no key is derived from items.
 */
class SearchLandingIndexedItemNoKey(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is still read, so an out-of-range index fails here.
        @Suppress("UNUSED_VARIABLE")
        val item = items[index]
        return null
    }
}
