/*
 * Turns a per-item key function into a per-index one; the index must be within items.
 */
package com.elroren.feature.agent

private class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
