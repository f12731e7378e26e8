/*
 * Adapts a content type function for single items into an index-based lookup over items.
 */
package com.elroren.feature.extension

class ExtensionAgentUseContentType(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
