/*
 * Defines one composable lambda as a top-level value. It draws a compact download action: a 16dp
 * download icon followed by a medium-weight text label, in a padded row.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * As a val, every caller reuses this one lambda instead of writing the row again. The row's
 * padding is s3 horizontally and s2 vertically.
 */
internal val videoDetailLine2Trailing: @Composable () -> Unit = {
    val tokens = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(tokens.s1),
        modifier = Modifier.padding(horizontal = tokens.s3, vertical = tokens.s2),
    ) {
        // The icon has no content description, so the Text beside it is the only readable label
        // for the action.
        Icon(
            imageVector = CozeIcons.download,
            contentDescription = null,
            tint = SettingsPrimaryText,
            modifier = Modifier.size(16.dp),
        )
        // xs12 copied with Medium weight, in the same primary colour as the icon tint.
        Text(
            text = "下载",
            color = SettingsPrimaryText,
            style = typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}
