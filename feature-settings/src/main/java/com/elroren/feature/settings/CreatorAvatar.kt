/*
 * Shows a creator's avatar image cropped to fill its parent. If the image cannot be shown, it uses
 * the first letter of the creator's name as a text fallback.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTokens

import java.util.Locale

@Suppress("FunctionName")
@Composable
internal fun CreatorAvatar(
    creatorAvatarUrl: String,
    creatorName: String,
) {
    // The image fills whatever size the caller gives it, so the caller sets the avatar's
    // dimensions.
    CozeImage(
        url = creatorAvatarUrl,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        scale = ContentScale.Crop,
        content = {
            // Falls back to the creator's upper-cased initial
            Box(contentAlignment = Alignment.Center) {
                // An empty name gives an empty string, so the fallback shows nothing. Locale.ROOT
                // keeps upper-casing the same on every device locale.
                Text(
                    text = creatorName.take(1).uppercase(Locale.ROOT),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                )
            }
        },
    )
}
