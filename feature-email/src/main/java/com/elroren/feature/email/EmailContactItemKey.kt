/*
 * Turns a key function taking an index and an item into an index-only lookup.
 */
package com.elroren.feature.email

private class EmailContactItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
