/*
 * Renders CozeSelect with only a placeholder and showArrow set, so every other parameter keeps its
 * default.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.select.CozeSelect

@Composable
private fun CozeSelectSample() {
    CozeSelect(
        placeholder = "From Coze Space",
        showArrow = true,
    )
}
