/*
 * Three sizes that set the box and mark dimensions in CozeCheckbox.
 */
package com.elroren.ui.components.checkbox

enum class CheckboxSize {
    Small,
    Default,
    Large
}
