/*
 * Holds a composable lambda that draws one single-line CozeInput with a fixed value, and with
 * passwordToggle and showPassword both set to true.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput

internal object FormsParityLambda601027309 {
    val lambda601027309: @Composable (() -> Unit) = @Composable {
        CozeInput(
            value = "baseline-secret",
            singleLine = true,
            passwordToggle = true,
            showPassword = true,
        )
    }
}
