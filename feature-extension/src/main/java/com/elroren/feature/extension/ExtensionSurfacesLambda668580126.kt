/*
 * Supplies a fixed Chinese label as button content through CozeButtonText with a tuned mini13
 * style.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTokens

internal object ExtensionSurfacesLambda668580126 {
    @Composable
    operator fun invoke() {
                        // The style copies mini13 and changes only the weight, to Medium, and the
                        // line height, to 20sp, so its size and other settings stay as defined.
                        CozeButtonText(
                            text = "连接",
                            style = CozeTokens.Typography.mini13.copy(
                                fontWeight = FontWeight.Medium,
                                lineHeight = 20.sp,
                            ),
                        )
    }
}
