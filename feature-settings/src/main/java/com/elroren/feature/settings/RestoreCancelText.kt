/*
 * Renders the cancel label from the restore dialog copy inside a button row.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.RestoreCancelText(restoreCopy: SubscriptionRestoreDialogCopy) {
    Text(
        restoreCopy.cancel,
    )
}
