/*
 * Renders one CozeInput holding fixed text with enabled set to false, to show the disabled state.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput

internal object DisabledInputContent {
    @Composable
    operator fun invoke() {
        CozeInput(value = "Disabled input", enabled = false)
    }
}
