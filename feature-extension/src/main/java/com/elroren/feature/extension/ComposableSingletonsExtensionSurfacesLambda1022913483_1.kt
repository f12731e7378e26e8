/*
 * Holds a reusable composable lambda that renders one button label.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

val retryButtonContent: @Composable () -> Unit = {
    CozeButtonText("\u91cd\u8bd5")
}
