/*
 * Renders a caption block of two BasicPanelText lines to go with a BasicPanel sample.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1696494224 = @Composable {
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        BasicPanelText("真实 BasicPanel 打开态")
        // This line only spells out panel settings as text and applies none of them.
        BasicPanelText("panelHeight=240, showClose, showIndicator, safeAreaBottom=12px")
    }
}
