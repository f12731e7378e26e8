/*
 * Draws a close (x) icon at 24dp, tinted with the theme's text1 color; being private, it is
 * callable only from this file.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 关闭图标。
 */
@Composable
private fun ChatFilesCloseIcon() {
    // The Box has no size of its own, so it wraps the 24dp icon and centers it.
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "关闭",
            modifier = Modifier.size(24.dp),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
