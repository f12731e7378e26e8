/*
 * Turns a list index into a content type by applying the stored function to that item.
 */
package com.elroren.feature.skill

class ItemsContentTypeLookupFirst(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
