/*
 * Maps an index to the content type of the item at that index.
 */
package com.elroren.feature.extension

class AgentExtensionAddPanelContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
