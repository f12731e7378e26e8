/*
 * Maps a lazy-list index to a content type by applying contentType to the item at that index.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class AgentExtensionContentTypeLookup(
    private val contentType: (ExtensionSummary) -> Any?,
    private val items: List<ExtensionSummary>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
