/*
 * Renders one minute's summary section as a lazy list item, forwarding the markdown renderer and
 * link callback unchanged.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.listening.ListeningMinute
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

private class ListeningSummaryItem(
    private val minute: ListeningMinute,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val onOpenSummaryLink: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        with(scope) {
            // onOpenSummaryLink is passed straight through, and this class adds no handling of its
            // own.
            ListeningSummarySection(
                minute = minute,
                markdownRenderer = markdownRenderer,
                onOpenSummaryLink = onOpenSummaryLink,
            )
        }
    }
}
