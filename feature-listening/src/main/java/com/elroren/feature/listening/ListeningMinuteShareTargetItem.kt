/*
 * Binds one displayed entry to a target row, passing its position in the full target list, the
 * query only for sharing, and a selection callback.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.listening.ListeningMinuteShareTarget
import kotlin.ranges.coerceAtLeast

internal class ListeningMinuteShareTargetItem(
    private val items: List<ListeningMinuteShareTarget>,
    private val state: ListeningMinuteShareUiState,
    private val store: ListeningMinuteShareStore,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Looks the item up in state.targets rather than the displayed list; an absent id gives
        // -1, raised to 0.
        val actualIndex = state.targets.indexOfFirst { it.id == item.id }.coerceAtLeast(0)
        // Rows are disabled while submitting.
        ListeningMinuteShareTargetRow(
            item,
            actualIndex,
            if (state.purpose == ListeningMinuteSharePurpose.Share) state.query else "",
            !state.submitting,
            remember(store, item) { { store.selectTarget(item) } },
        )
    }
}
