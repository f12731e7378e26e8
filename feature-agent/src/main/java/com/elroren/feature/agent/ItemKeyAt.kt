/*
 * Adapts a per-item key function into a lookup by list index; an index out of range throws.
 */
package com.elroren.feature.agent

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
