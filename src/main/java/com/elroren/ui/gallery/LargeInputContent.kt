/*
 * Renders one read-only CozeInput holding fixed text at the large InputSize.Lg, with all other
 * parameters left at their defaults.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize

internal object LargeInputContent {
    @Composable
    operator fun invoke() {
        CozeInput(value = "Large input", inputSize = InputSize.Lg, readOnly = true)
    }
}
