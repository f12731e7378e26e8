package com.elroren.ui.components.titlebar

/**
 * Height tier for [TitleBar].
 *
 * @see TitleBar
 */
enum class TitleBarSize {
    /**
     * Reordering these entries changes ordinals and any ordinal-based comparison.
     */
    Sm,
    Md,
    Lg,
}
