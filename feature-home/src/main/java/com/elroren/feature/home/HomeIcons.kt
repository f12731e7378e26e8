/*
 * Groups the ImageVector icons that home code uses into one value. Every field is required, so a
 * caller must supply the whole set.
 */
package com.elroren.feature.home

import androidx.compose.ui.graphics.vector.ImageVector

data class HomeIcons(
    val star: ImageVector,
    val chevronRight: ImageVector,
    val search: ImageVector,
    val circlePlus: ImageVector,
    val user: ImageVector,
    val bot: ImageVector,
    val messageSquare: ImageVector,
    val codeXml: ImageVector,
    val clapperboard: ImageVector,
    val bellRing: ImageVector,
    val pinFilled: ImageVector,
)
