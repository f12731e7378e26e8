package com.elroren.feature.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons supplied by the caller; every image is required, and the edit badge is optional.
 */
data class AuthUserInfoIcons(
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val check: ImageVector,
    val camera: ImageVector,
    val image: ImageVector,
    val copy: ImageVector,
    /** The avatar's edit badge, drawn at the given size and tint; without it a one-letter label shows. */
    val edit: (@Composable (Modifier, Color) -> Unit)? = null,
)
