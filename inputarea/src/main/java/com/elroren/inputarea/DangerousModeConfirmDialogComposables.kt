/*
 * Holds the cancel and confirm button labels for the dangerous-mode confirm dialog, both as 14 sp
 * medium-weight text.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver lets it fill a row-based button content slot.
 */
internal val dangerousModeCancelLabel: @Composable RowScope.() -> Unit = {
    Text("我再想想", fontSize = 14.sp, fontWeight = FontWeight.Medium)
}

internal val dangerousModeConfirmLabel: @Composable RowScope.() -> Unit = {
    Text("确认开启", fontSize = 14.sp, fontWeight = FontWeight.Medium)
}
