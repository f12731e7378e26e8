/*
 * Maps an index to the key computed for the item there.
 */
package com.elroren.feature.extension

class AgentExtensionAddPanelKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(index: Int) = key(items[index])
}
