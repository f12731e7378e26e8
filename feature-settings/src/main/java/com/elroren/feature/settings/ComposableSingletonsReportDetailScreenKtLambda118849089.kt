/*
 * Holds a composable lambda that draws a centered 24 dp check icon in the primary settings text
 * color, created once and reused wherever it is placed.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

internal val reportCheckIcon: @Composable () -> Unit = @Composable {
    Box(contentAlignment = Alignment.Center) {
        // A null content description marks the check as decorative, so accessibility services skip
        // it.
        Icon(
            CozeIcons.check,
            null,
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
    }
}
