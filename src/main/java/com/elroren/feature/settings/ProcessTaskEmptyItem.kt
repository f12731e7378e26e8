/*
 * Renders the empty-state item for the lazy task list by passing the tab, text and diagnostic
 * callback to ProcessEmptyState.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ProcessTaskEmptyItem(
    private val tab: ProcessTab,
    private val emptyText: String,
    private val onRenderDiagnostic: (String) -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(itemScope: LazyItemScope) {
        ProcessEmptyState(
            tab = tab,
            text = emptyText,
            modifier = with(itemScope) { Modifier.fillParentMaxSize() },
            onRenderDiagnostic = onRenderDiagnostic,
        )
    }
}
