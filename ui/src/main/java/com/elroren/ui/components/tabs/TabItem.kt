package com.elroren.ui.components.tabs

import androidx.compose.runtime.Composable

// Tab item data class
data class TabItem(
    val key: String,
    val label: String,
    val prefix: @Composable (() -> Unit)? = null,
    val suffix: @Composable (() -> Unit)? = null,
    val disabled: Boolean = false
)
