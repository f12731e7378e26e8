/*
 * Chooses what the initial-extension panel shows, based on `NewAgentInitialExtensionState`, and
 * reports user actions only by sending `NewAgentInitialExtensionIntent` values through `onIntent`.
 * It never changes state itself. If a detail key is set, the detail page replaces everything else.
 * Otherwise it shows a column of optional scope tabs, kind tabs and a content area. The content
 * area shows a spinner, an error message with a reload action, an empty message, or a lazy list of
 * the visible options.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

internal class InitialExtensionSelectionPanelContent(
    private val state: NewAgentInitialExtensionState,
    private val onIntent: (NewAgentInitialExtensionIntent) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Reading `state.detailKey` into a local lets the null check smart-cast it, so the `in
        // selectedKeys` test gets a non-null key.
        val detailKey = state.detailKey
        if (detailKey != null) {
            InitialExtensionDetailPage(
                state,
                detailKey in state.selection.selectedKeys,
                { onIntent(NewAgentInitialExtensionIntent.RetryDetail) },
                {
                    // The key is read again when the toggle is clicked, not taken from the local.
                    // If it has become null by then, no Toggle intent is sent.
                    state.detailKey?.let { onIntent(NewAgentInitialExtensionIntent.Toggle(it)) }
                },
            )
            // Returning early means the tabs and the list are not drawn while a detail page is
            // open.
            return
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Scope tabs appear only when `showTeamScope` is true. The kind tabs below them are
            // always shown.
            if (state.showTeamScope) {
                InitialExtensionScopeTabs(state.selectedScope) { onIntent(NewAgentInitialExtensionIntent.SelectScope(it)) }
            }
            InitialExtensionKindTabs(state, onIntent)
            Spacer(Modifier.height(CozeTokens.Spacing.s2))
            // `weight(1f)` gives this box the height left under the tabs. That bounds the
            // `fillMaxSize` LazyColumn inside it.
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                // The branches are checked in order. If `loading` is true and `error` is also set,
                // only the spinner shows. An empty option list shows a message only when there is
                // no error.
                when {
                    state.loading -> CircularProgressIndicator(
                        modifier = Modifier.size(24.dp).align(Alignment.Center),
                        color = NewAgentPrimaryText,
                        strokeWidth = 2.dp,
                    )
                    // `state.error` is not smart-cast here, so `?: ""` keeps the message argument
                    // non-null. The action sends `Load` to fetch the options again.
                    state.error != null -> InitialExtensionStateMessage(state.error ?: "", "重试") {
                        onIntent(NewAgentInitialExtensionIntent.Load)
                    }
                    // The empty message includes the label of the currently selected kind.
                    state.visibleOptions.isEmpty() -> InitialExtensionStateMessage("暂无可用${state.selectedKind.label}")
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s8),
                    ) {
                        // Each item uses its option `key` as the list key, so rows keep their
                        // identity when options move. Compose requires these keys to be unique
                        // within the list.
                        items(
                            count = state.visibleOptions.size,
                            key = { index -> state.visibleOptions[index].key },
                            itemContent = InitialExtensionItemContent(state.visibleOptions, state, onIntent),
                        )
                    }
                }
            }
        }
    }
}
