/*
 * Renders one round CozeCheckbox at CheckboxSize.Small, passing true positionally; unlike
 * RoundCheckedCheckboxContent, it leaves error at its default.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox

internal object SmallRoundCheckboxContent {
    @Composable
    operator fun invoke() {
        CozeCheckbox(true, variant = CheckboxVariant.Round, checkboxSize = CheckboxSize.Small)
    }
}
