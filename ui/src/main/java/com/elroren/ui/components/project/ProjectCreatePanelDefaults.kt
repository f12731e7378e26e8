/*
 * Defines shared text styles, input shape and padding for the project create panel from CozeTokens
 * values, applying ProjectPanelLineHeightStyle to each text style.
 */
package com.elroren.ui.components.project

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

object ProjectCreatePanelDefaults {
    /**
     * Overrides the token's weight to medium and pins line height at 21sp.
     */
    val labelTextStyle: TextStyle =
        CozeTokens.Typography.sm14.copy(
            fontWeight = CozeTokens.Weight.medium,
            lineHeight = 21.sp,
            lineHeightStyle = ProjectPanelLineHeightStyle

        )

    val descriptionTextStyle: TextStyle =
        CozeTokens.Typography.mini13.copy(lineHeightStyle = ProjectPanelLineHeightStyle)

    val inputTextStyle: TextStyle =
        CozeTokens.Typography.base16.copy(lineHeightStyle = ProjectPanelLineHeightStyle)

    /**
     * Corner radius and horizontal padding share the app(12) spacing value.
     */
    val inputShape = RoundedCornerShape(CozeTokens.Spacing.app(12))
    val inputContentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(12))
}
