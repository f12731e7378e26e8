/*
 * Renders a lazy list spacer whose height is exactly the snapshot's bottom avoidance height.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class BottomSpacer(
    private val snapshot: ChatMessageLazyContentSnapshot,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Unlike the alignment spacer, no 1.dp floor is added, so zero gives an empty spacer.
        Spacer(Modifier.height(snapshot.bottomAvoidanceHeight))
    }
}
