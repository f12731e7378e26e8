/*
 * Adapts a function that picks a content type for a summary into one that takes a list index, by
 * looking up the summary at that position in items.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

class ExtensionCatalogContentType(
    private val contentType: (ExtensionSummary) -> Any?,
    private val items: List<ExtensionSummary>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
