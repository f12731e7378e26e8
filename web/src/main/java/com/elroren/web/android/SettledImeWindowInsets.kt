/*
 * Reports only a bottom inset, with zero on every other side. The bottom comes from the current
 * insets when the source and target bottoms agree, and otherwise jumps straight to the target.
 */
package com.elroren.web.android

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class SettledImeWindowInsets(
    private val current: WindowInsets,
    private val animationSource: WindowInsets,
    private val animationTarget: WindowInsets,
) : WindowInsets {
    override fun getLeft(
        density: Density,
        layoutDirection: LayoutDirection,
    ): Int = 0

    override fun getTop(density: Density): Int = 0

    override fun getRight(
        density: Density,
        layoutDirection: LayoutDirection,
    ): Int = 0

    override fun getBottom(density: Density): Int {
        val source = animationSource.getBottom(density)
        val target = animationTarget.getBottom(density)
        // While an animation is running, report its target instead of the in-between value.
        return if (source == target) {
            current.getBottom(density)
        } else {
            target
        }
    }
}
