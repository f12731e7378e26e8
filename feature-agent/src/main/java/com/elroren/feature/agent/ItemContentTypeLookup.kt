/*
 * Turns a per-item content-type function into a per-index one by first fetching the item from
 * items.
 */
package com.elroren.feature.agent

private class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
