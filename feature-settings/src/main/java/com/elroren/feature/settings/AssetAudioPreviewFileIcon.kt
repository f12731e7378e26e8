/*
 * Draws a centered 48dp music-file icon for an audio asset preview, and the materialSource flag
 * picks both its glyph and its tint.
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
import com.elroren.ui.icons.fileMusicFilled
import com.elroren.ui.theme.CozeTheme

@Composable
private fun AssetAudioPreviewFileIcon(materialSource: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = when {
                // A true flag gives the filled glyph in pink2, and otherwise the outline glyph is
                // tinted SettingsTertiaryText. The icon is decorative, so it has no content
                // description.
                materialSource -> CozeIcons.fileMusicFilled
                else -> CozeIcons.fileMusic
            },
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = if (materialSource) CozeTheme.colorScheme.pink2 else SettingsTertiaryText,
        )
    }
}
