/*
 * Maps a list index to the content type of that item; out-of-range indexes throw.
 */
package com.elroren.inputarea

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
