/*
 * Shape families: Round defaults to a circle and Square to 4.dp rounded corners.
 */
package com.elroren.ui.components.checkbox

enum class CheckboxVariant {
    Round,
    Square
}
