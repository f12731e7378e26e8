/*
 * Groups nine Compose ImageVector icons into one immutable value with data-class equality and
 * copy.
 */
package com.elroren.feature.skill

import androidx.compose.ui.graphics.vector.ImageVector

data class SkillIcons(
    val chevronLeft: ImageVector,
    val chevronDown: ImageVector,
    val chevronUp: ImageVector,
    val chevronRight: ImageVector,
    val search: ImageVector,
    val wandSparkles: ImageVector,
    val refreshCcw: ImageVector,
    val circleAlert: ImageVector,
    val user: ImageVector,
)
