package com.elroren.ui.components.commerce

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.ui.icons.CozeIcons

@Composable
/** Draws the credit diamond icon ([CozeIcons.CreditDiamondFill]).
 *
 *  `tint = Color.Unspecified` preserves the icon's own colors.
 */
fun CozeCreditDiamondIcon(
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // contentDescription defaults to null, so by default accessibility services treat the icon as
    // decorative.
    Icon(
        imageVector = CozeIcons.CreditDiamondFill,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = Color.Unspecified,
    )
}
