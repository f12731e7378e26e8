/*
 * Draws the lazy-list row for the message at a given index, rendered the same way as in
 * ContentPreferenceMessageItemContent: the message, markdown renderer and link handler go to
 * ContentPreferenceMessageItem.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

private class ContentPreferenceMessageItemContentAlt(
    private val items: List<ContentPreferenceMessage>,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val onOpenLink: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside items makes this lookup throw.
        val message = items[index]

        ContentPreferenceMessageItem(
            message = message,
            renderer = markdownRenderer,
            onOpenLink = onOpenLink,
        )
    }
}
