/*
 * The visual states CozeCheckbox resolves, where Indeterminate takes priority over Checked.
 */
package com.elroren.ui.components.checkbox

enum class CheckboxState {
    Unchecked,
    Checked,
    Indeterminate
}
