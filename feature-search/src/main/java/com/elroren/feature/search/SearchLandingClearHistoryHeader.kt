/*
 * Draws the history section header by passing two fixed texts and the onClearHistory callback to
 * SectionHeader, ignoring the LazyItemScope receiver.
 */
package com.elroren.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchLandingClearHistoryHeader(
    private val onClearHistory: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        SectionHeader(
            "\u641c\u7d22\u8bb0\u5f55",
            "\u6e05\u9664\u5168\u90e8",
            onClearHistory,
        )
    }
}
