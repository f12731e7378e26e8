package com.elroren.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** Text styles by role, each in the weights the design uses: `CozeType.body.semiBold`. */
object CozeType {
    /** Body text: 16sp on a 24sp line. */
    val body: CozeTypeWeights = CozeTypeWeights(CozeTokens.Typography.base16)
}

/** One text role in its regular, medium and semi-bold weights. */
class CozeTypeWeights(base: TextStyle) {
    val regular: TextStyle = base.copy(fontWeight = FontWeight.Normal)
    val medium: TextStyle = base.copy(fontWeight = FontWeight.Medium)
    val semiBold: TextStyle = base.copy(fontWeight = FontWeight.SemiBold)
}
