/*
 * Turns a per-item content-type function into an index-based one by looking up the item stored at
 * that index.
 */
package com.elroren.feature.agent

internal class AgentProjectsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
