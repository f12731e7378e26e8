/*
 * An object callable as a composable lambda that draws one CozeInput with fixed arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant

internal object FormsParityCozeInputDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // These fixed arguments show the same filled, single-line error field on every
        // recomposition.
        CozeInput(
            value = "Invalid",
            variant = InputVariant.Filled,
            error = true,
            singleLine = true,
        )
    }
}
