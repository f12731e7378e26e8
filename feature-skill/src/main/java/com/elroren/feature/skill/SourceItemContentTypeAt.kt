/*
 * Adapts a per-item content-type function into a lookup by list index over items.
 */
package com.elroren.feature.skill

internal class SourceItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
