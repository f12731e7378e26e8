/*
 * Exposes the basic panel baseline sample as a composable value, unchanged.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal val DisplayParityBasicPanelBaseline: @Composable () -> Unit = {
    BasicPanelBaseline()
}
