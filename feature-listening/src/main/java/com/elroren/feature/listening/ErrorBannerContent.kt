/*
 * Renders the history error banner in a lazy list item and dispatches Retry to the store when the
 * user asks to retry.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class ErrorBannerContent(
    private val store: ListeningWorkbenchStore,
    private val state: androidx.compose.runtime.State<ListeningWorkbenchUiState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A null error message is shown as empty text.
        ListeningHistoryError(state.value.errorMessage.orEmpty()) {
            store.dispatch(ListeningWorkbenchIntent.Retry)
        }
    }
}
