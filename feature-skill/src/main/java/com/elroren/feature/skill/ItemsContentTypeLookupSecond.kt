/*
 * Same index-to-content-type lookup: applies the stored function to the item at the index.
 */
package com.elroren.feature.skill

class ItemsContentTypeLookupSecond(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
