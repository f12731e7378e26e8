/*
 * Renders a single fixed CozeInput holding "Baseline". It is marked required and read-only, with a
 * placeholder, a hint and a trailing icon.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput

internal object BaselineInputContent {
    @Composable
    operator fun invoke() {
        CozeInput(
            value = "Baseline",
            placeholder = "Project name",
            trailingIcon = ComposableSingletons.FormsParityScreenKt.lambda_1740647652,
            required = true,
            hint = "Used by screenshot fixture",
            readOnly = true,
        )
    }
}
