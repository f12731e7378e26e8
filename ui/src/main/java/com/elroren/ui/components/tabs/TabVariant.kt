package com.elroren.ui.components.tabs

/**
 * Tab styles; exhaustive when expressions without else must handle new constants.
 */
enum class TabVariant {
    Line,       // Underlined style
    Capsule,    // Capsule style (background fill)
    Text        // Text only style
}
