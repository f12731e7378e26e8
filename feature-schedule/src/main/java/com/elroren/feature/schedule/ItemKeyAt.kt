package com.elroren.feature.schedule

/**
 * Bridges typed manage items to the Int-based item key lambda.
 */
private class ItemKeyAt(
    private val key: (ManageItem) -> Any,
    private val items: List<ManageItem>,
) : (Int) -> Any {
    /**
     * Keys must be unique across items; the index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
