/*
 * Derives each index's lazy-list key from the index and its item.
 */
package com.elroren.feature.home

private class CarouselItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
