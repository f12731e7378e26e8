/*
 * Adapts a key of index and item into one taking only the index, via items[index].
 */
package com.elroren.feature.coding

class ItemsIndexedKeyLambda<T>(
    private val key: (index: kotlin.Int, T) -> Any,
    private val items: List<T>
) : (kotlin.Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
