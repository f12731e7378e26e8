/*
 * Maps a list index to the key of the item at that index. An out-of-range index throws.
 */
package com.elroren.feature.skill

class ItemKeyAccessor(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
