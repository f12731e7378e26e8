/*
 * Maps a lazy-list index to a string key by applying key to the item there.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class AgentExtensionItemKeyLookup(
    private val key: (ExtensionSummary) -> String,
    private val items: List<ExtensionSummary>,
) : (Int) -> String? {
    override fun invoke(index: Int): String = key(items[index])
}
