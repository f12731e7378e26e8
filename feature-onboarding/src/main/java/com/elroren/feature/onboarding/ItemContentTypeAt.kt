/*
 * Looks up an item's content type by list index through the given function.
 */
package com.elroren.feature.onboarding

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
