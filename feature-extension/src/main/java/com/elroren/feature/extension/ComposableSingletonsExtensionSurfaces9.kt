package com.elroren.feature.extension

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

/** Refresh button label. */
val refreshButtonContent: @Composable () -> Unit = {
    CozeButtonText("\u5237\u65b0")
}
