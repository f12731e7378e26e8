/*
 * Draws the stop control for a background task. It shows a small spinner while stopping is true
 * and the stop icon otherwise, both tinted with the theme's text2 colour.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

private class BackgroundTaskStopIndicator(
    private val stopping: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The 16dp spinner has no content description, so only the idle 18dp icon is labelled for
        // accessibility.
        if (stopping) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = CozeTheme.colorScheme.text2,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = CozeIcons.circleStop,
                contentDescription = "终止后台任务",
                modifier = Modifier.size(18.dp),
                tint = CozeTheme.colorScheme.text2,
            )
        }
    }
}
