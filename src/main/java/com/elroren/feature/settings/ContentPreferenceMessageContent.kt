/*
 * Holds one message, a markdown renderer and a link callback from construction, and on each
 * composition draws them through ContentPreferenceMessageItem.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

private class ContentPreferenceMessageContent(
    private val answer: ContentPreferenceMessage,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val onOpenLink: (String) -> Unit,
) : @Composable LazyItemScope.() -> Unit {
        @Composable
        override operator fun invoke(scope: LazyItemScope) {
            // The arguments are positional, so their order must match the parameter order of
            // ContentPreferenceMessageItem.
            ContentPreferenceMessageItem(
                answer,
                markdownRenderer,
                onOpenLink,
            )
        }
}
