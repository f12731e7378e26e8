/*
 * Turns an item-based content-type function into an index-based one by reading the item at each
 * index from the held list.
 */
package com.elroren.feature.coding

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
        /**
         * The index must lie within items, because List.get throws IndexOutOfBoundsException for
         * any other index.
         */
        override fun invoke(index: Int): Any? = contentType(items[index])
}
