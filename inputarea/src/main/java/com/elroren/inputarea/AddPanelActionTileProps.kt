/*
 * Props for an add-panel tile; labelContent and onClick are optional and default to null.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class AddPanelActionTileProps(
    val icon: @Composable () -> Unit,
    val label: String,
    val labelContent: @Composable (() -> Unit)? = null,
    val onClick: (() -> Unit)? = null,
)
