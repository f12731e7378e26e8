/*
 * Maps an index to key(items[index]), one non-null key per item; out-of-range indices throw.
 */
package com.elroren.feature.schedule

private class StarterItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
