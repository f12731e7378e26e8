/*
 * Wraps screen content as a scaffold body lambda that fills the available space, insets it by the
 * scaffold's padding and paints the settings page background behind it.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class InsiteNotificationDetailScaffoldBody(
    private val content: @Composable () -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Padding comes before background, so only the inset area is painted and the scaffold's
        // padding region stays uncovered by this box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(SettingsPageBackground),
        ) {
            content()
        }
    }
}
