/*
 * Renders just the sheet's cancel row and forwards a tap to onDismiss, holding no state.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable

internal class CodingProjectDeployScreenDeployHistoryActionSheetContent2(
    private val onDismiss: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DeployHistoryActionRow(title = "取消", onClick = onDismiss)
    }
}
