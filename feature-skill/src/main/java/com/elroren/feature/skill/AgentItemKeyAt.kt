/*
 * Adapts a per-item key function into a lookup by list index over items.
 */
package com.elroren.feature.skill

internal class AgentItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
