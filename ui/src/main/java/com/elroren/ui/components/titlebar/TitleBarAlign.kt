package com.elroren.ui.components.titlebar

/**
 * How the [TitleBar] title is aligned.
 *
 * @see TitleBar
 */
enum class TitleBarAlign {
    /**
     * Reordering these entries changes their ordinal values.
     */
    Center,
    Left,
}
