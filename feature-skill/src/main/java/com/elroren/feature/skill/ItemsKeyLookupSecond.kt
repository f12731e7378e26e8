/*
 * Same index-to-key lookup: applies the key function to the item at the index.
 */
package com.elroren.feature.skill

class ItemsKeyLookupSecond(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
