/*
 * Draws one CozeSelect in compact form, with its arrow showing and a fixed label, as a composable
 * lambda object.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.select.CozeSelect

internal object FormsParityCozeSelectCompactDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CozeSelect(
            value = "From Coze Space",
            showArrow = true,
            compact = true,
        )
    }
}
