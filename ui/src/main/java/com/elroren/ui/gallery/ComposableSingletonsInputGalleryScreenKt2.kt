package com.elroren.ui.gallery

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * Compose singleton lambdas for InputGalleryScreen.kt
 */
@JvmField
internal val searchIconContent: @Composable () -> Unit = {
    Icon(CozeIcons.search, null, tint = CozeTheme.colorScheme.text3)
}
