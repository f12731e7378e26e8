/*
 * Bundles twenty-three theme colors as two named series, one plain with eleven steps and one
 * prefixed with black that adds a 97 step. The numeric suffixes are only names, since nothing here
 * computes or checks them.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeAlphaColors(
    val alpha5: Color,
    val alpha10: Color,
    val alpha20: Color,
    val alpha30: Color,
    val alpha40: Color,
    val alpha50: Color,
    val alpha60: Color,
    val alpha70: Color,
    val alpha80: Color,
    val alpha90: Color,
    val alpha95: Color,
    val alphaBlack5: Color,
    val alphaBlack10: Color,
    val alphaBlack20: Color,
    val alphaBlack30: Color,
    val alphaBlack40: Color,
    val alphaBlack50: Color,
    val alphaBlack60: Color,
    val alphaBlack70: Color,
    val alphaBlack80: Color,
    val alphaBlack90: Color,
    val alphaBlack95: Color,
    val alphaBlack97: Color,
)
