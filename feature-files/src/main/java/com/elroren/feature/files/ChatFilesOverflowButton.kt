package com.elroren.feature.files

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 文件项 overflow 按钮。
 */
@Composable
private fun ChatFilesOverflowButton(
    isMenuExpanded: Boolean,
    onToggleMenu: () -> Unit,
) {
    // Modifier order matters: size fixes the total footprint first, then padding insets the glyph
    // inside it, so the icon draws smaller than DriveFlatItemActionSize.
    Icon(
        imageVector = CozeIcons.ellipsis,
        contentDescription = "文件操作",
        modifier = Modifier
            .size(DriveFlatItemActionSize)
            .padding(DriveFlatItemActionPadding)
            .cozeClickable(
                onClick = onToggleMenu,
            ),
        tint = CozeTheme.colorScheme.text3,
    )
}
