/*
 * Renders one message row of a lazy list by index, passing the message, the markdown renderer and
 * the link callback to ContentPreferenceMessageItem.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

private class ContentPreferenceMessageItemContent(
    private val items: List<ContentPreferenceMessage>,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val onOpenLink: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be a valid position in items, or this lookup throws.
        val message = items[index]

        ContentPreferenceMessageItem(
            message = message,
            renderer = markdownRenderer,
            onOpenLink = onOpenLink,
        )
    }
}
