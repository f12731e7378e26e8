package com.elroren.feature.coding

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Maps a lazy-list index to its item's key; index must be within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
