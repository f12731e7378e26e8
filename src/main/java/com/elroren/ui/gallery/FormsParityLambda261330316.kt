/*
 * Holds a composable lambda that draws one CozeCheckbox, already checked, with the Square variant
 * and Large size. Every other parameter keeps its default.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant

internal object FormsParityLambda261330316 {
    val lambda261330316: @Composable (() -> Unit) = @Composable {
        CozeCheckbox(
            checked = true,
            variant = CheckboxVariant.Square,
            size = CheckboxSize.Large,
        )
    }
}
