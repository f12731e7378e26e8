/*
 * Supplies the inner mark for a selected resource option card: a centred 9dp dot filled with the
 * primary text color, and nothing when unselected. It is a private composable class, built with
 * the selection flag and then invoked as content.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class DeployResourceOptionCardContent(val selected: Boolean) : @Composable () -> Unit {
    @Composable override fun invoke() {
        if (selected) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(9.dp)
                        .background(SettingsPrimaryText, CircleShape)
                )
            }
        }
    }
}
