/*
 * Adapts an index-only key lookup into a call to key with the item at that index.
 */
package com.elroren.ui.components.pickerpanel

private class WheelItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
