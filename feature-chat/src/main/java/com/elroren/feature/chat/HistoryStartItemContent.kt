/*
 * Wraps the snapshot's history-start content as a lazy item lambda, ignoring the item scope
 * argument.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HistoryStartItemContent(
    private val snapshot: ChatMessageLazyContentSnapshot
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        snapshot.historyStartContent()
    }
}
