/*
 * Wraps one CozeInput in InputSample and keeps it as a composable lambda. The input has a fixed
 * value, is single-line, and has passwordToggle and showPassword both set to true.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput

internal object FormsParityLambda2081943606 {
    val lambda2081943606: @Composable (() -> Unit) = @Composable {
        InputSample({
            CozeInput(
                value = "baseline-secret",
                singleLine = true,
                passwordToggle = true,
                showPassword = true,
            )
        })
    }
}
