/*
 * Shows an execution media tile's duration as small padded text in the theme's bg1 color. The text
 * for a given millisecond count comes entirely from executionDurationLabel.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTheme

@Composable
private fun ExecutionMediaTileDuration(durationMillis: Long) {
    // Font size and padding are passed through chatWebAndroidAppSp and chatWebAndroidAppDp instead
    // of being given in raw units.
    Text(
        text = durationMillis.executionDurationLabel(),
        color = CozeTheme.colorScheme.bg1,
        fontSize = chatWebAndroidAppSp(12),
        modifier = Modifier.padding(horizontal = chatWebAndroidAppDp(8), vertical = chatWebAndroidAppDp(4)),
    )
}
