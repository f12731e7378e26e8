package com.elroren.ui.components.basicpanel

/**
 * Background color options for the panel content container.
 *
 * @property [White] White background
 * @property [Grey] Grey background
 */
public enum class BasicPanelColor {
    White,
    Grey,
}
