/*
 * Draws one disabled CozeSelect with an arrow, a fixed label and the shared
 * FormsParitySelectPrefix as its prefix.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.select.CozeSelect

internal object FormsParityCozeSelectDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // FormsParitySelectSampleOfCozeSelectDemo passes this object to SelectSample as content.
        CozeSelect(
            value = "From Coze Space",
            showArrow = true,
            disabled = true,
            prefix = FormsParitySelectPrefix,
        )
    }
}
