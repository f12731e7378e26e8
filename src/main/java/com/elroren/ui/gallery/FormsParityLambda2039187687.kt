/*
 * Stores a composable lambda that renders one CozeInput with a fixed text value, the Filled
 * variant and single-line mode.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant

internal object FormsParityLambda2039187687 {
    val lambda2039187687: @Composable (() -> Unit) = @Composable {
        CozeInput(
            value = "Filled field",
            variant = InputVariant.Filled,
            singleLine = true,
        )
    }
}
