/*
 * Looks up items[index] and returns the key function's result for it.
 */
package com.elroren.feature.task

private class IndexedKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
