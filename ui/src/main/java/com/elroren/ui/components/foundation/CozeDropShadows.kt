/*
 * Holds three preset shadow stacks, xs, sm and md, each meant as the shadows argument of
 * cozeDropShadow. Parameters left out of an entry take the CozeDropShadow defaults.
 */
package com.elroren.ui.components.foundation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object CozeDropShadows {
    val shadowXs: List<CozeDropShadow> = listOf(
        CozeDropShadow(
            offsetY = 1.dp,
            blurRadius = 2.dp,
            color = Color.Black.copy(alpha = 0.05f),
        ),
    )

    /**
     * The first entry passes a negative spreadRadius, which goes to withCozeShadowSpread before
     * the blur.
     */
    val shadowSm: List<CozeDropShadow> = listOf(
        CozeDropShadow(
            offsetY = 1.dp,
            blurRadius = 2.dp,
            spreadRadius = (-1).dp,
            color = Color.Black.copy(alpha = 0.06f),
        ),
        CozeDropShadow(
            offsetY = 1.dp,
            blurRadius = 3.dp,
            color = Color.Black.copy(alpha = 0.08f),
        ),
    )

    /**
     * Pairs a wide soft 22dp blur with a tight 4dp blur that has a -2dp spread.
     */
    val shadowMd: List<CozeDropShadow> = listOf(
        CozeDropShadow(
            offsetY = 4.dp,
            blurRadius = 22.dp,
            color = Color.Black.copy(alpha = 0.06f),
        ),
        CozeDropShadow(
            offsetY = 2.dp,
            blurRadius = 4.dp,
            spreadRadius = (-2).dp,
            color = Color.Black.copy(alpha = 0.03f),
        ),
    )
}
