/*
 * Draws one CozeSelect with only a placeholder and clearable set. No options list is passed to it.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.select.CozeSelect

internal object FormsParityLambda521285305 {
    val lambda521285305: @Composable (() -> Unit) = @Composable {
        CozeSelect(placeholder = "All types", clearable = true)
    }
}
