/*
 * Draws a 20 dp send icon centered in a Box and tinted with SettingsCardBackground, with a fixed
 * accessibility label.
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

@Composable
internal fun SendIconLambda() {
    // The Box sets no size of its own, so it wraps the 20 dp icon.
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = CozeIcons.sendHorizonal,
            contentDescription = "发送",
            modifier = Modifier.size(20.dp),
            tint = SettingsCardBackground,
        )
    }
}
