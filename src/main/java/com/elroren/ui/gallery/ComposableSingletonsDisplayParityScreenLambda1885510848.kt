/*
 * Renders one BasicPanelSlotText with a fixed label, for use in a panel slot.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1885510848 = @Composable {
    BasicPanelSlotText("操作")
}
