/*
 * Holds the computed avatar look that the composable renders.
 */
package com.elroren.ui.components.avatar

import androidx.compose.ui.graphics.Shape

data class CozeProjectAvatarPresentation(
    val backgroundColorIndex: Int?,
    val icon: CozeProjectAvatarIcon,
    val showMultiUserBadge: Boolean,
    val shape: Shape,
)
