/*
 * Adapts a key function that takes an index and an item into one that takes only the index.
 */
package com.elroren.inputarea

internal class MultimodalModelKeyProvider(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<MultimodalModelSelectOption>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
