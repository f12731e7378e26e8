/*
 * Maps an index to contentType(items[index]); an index outside items throws.
 */
package com.elroren.feature.schedule

private class StarterItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
