/*
 * Renders the confirm label from the restore dialog copy inside a button row.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.RestoreConfirmText(restoreCopy: SubscriptionRestoreDialogCopy) {
    Text(
        restoreCopy.confirm,
    )
}
