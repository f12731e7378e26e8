/*
 * Maps a list index to that item's key through the given function.
 */
package com.elroren.inputarea

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
