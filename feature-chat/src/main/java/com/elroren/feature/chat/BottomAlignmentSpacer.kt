/*
 * Renders a lazy list spacer whose height follows the snapshot's bottom alignment value.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BottomAlignmentSpacer(
    private val snapshot: ChatMessageLazyContentSnapshot,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The added 1.dp keeps the spacer at least one dp tall when the snapshot height is zero.
        Spacer(Modifier.height(1.dp + snapshot.bottomAlignmentSpacerHeight))
    }
}
