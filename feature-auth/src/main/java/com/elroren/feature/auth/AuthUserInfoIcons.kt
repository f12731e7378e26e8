package com.elroren.feature.auth

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons supplied by the caller; every field is required, none nullable.
 */
data class AuthUserInfoIcons(
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val check: ImageVector,
    val camera: ImageVector,
    val image: ImageVector,
    val copy: ImageVector,
)
