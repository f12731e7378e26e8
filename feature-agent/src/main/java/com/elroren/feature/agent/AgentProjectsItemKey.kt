/*
 * Does the same for keys, mapping an index to the key of the item stored there.
 */
package com.elroren.feature.agent

internal class AgentProjectsItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
