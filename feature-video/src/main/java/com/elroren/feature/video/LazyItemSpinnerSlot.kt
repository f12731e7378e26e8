/*
 * Shows VideoProjectSpinner centred in a full-width row whose height comes from
 * CozeTokens.Spacing.app(44), for use as one item of a lazy list.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

/**
 * Because it is declared on LazyItemScope, it can only be called from inside a lazy list item
 * block.
 */
@Composable
internal fun LazyItemScope.LazyItemSpinnerSlot() {
    Box(
        modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(44)),
        contentAlignment = Alignment.Center,
    ) {
        // The Box's Alignment.Center places the spinner in the middle of the row, both across and
        // down.
        VideoProjectSpinner(
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
        )
    }
}
