package com.elroren.ui.components.basicpanel

import androidx.compose.ui.unit.Dp

/**
 * Defines how the panel's height is calculated.
 *
 * - [SnapPoints]: Selection among several candidate heights
 * - [FullScreen]: Full screen panel
 * - [MaxFraction]: Height based on screen fraction [0, 1]
 * - [Fraction]: Height based on screen fraction
 * - [Fixed]: Fixed height in dp
 */
public sealed interface BasicPanelHeight {

    public data object FullScreen : BasicPanelHeight

    /**
     * @property [value] Fraction of the screen height. Must be in the range [0, 1].
     */
    public data class MaxFraction(val value: Float) : BasicPanelHeight {
        init {
            // Out-of-range values, including NaN, throw IllegalArgumentException at construction,
            // so for example 1.5f is rejected here.
            require(value in 0f..1f)
        }
    }

    /**
     * Unlike MaxFraction, this value has no range check, so values above 1 are accepted.
     */
    public data class Fraction(val value: Float) : BasicPanelHeight

    public data class Fixed(val value: Dp) : BasicPanelHeight

    /**
     * @property [values] List of snap point heights. Each must be [Fraction], [MaxFraction], [FullScreen], or nested [SnapPoints].
     */
    public data class SnapPoints(val values: List<BasicPanelHeight>) : BasicPanelHeight {
        init {
            // An empty list throws, so there is always at least one height to choose from.
            require(values.isNotEmpty())

            for (value in values) {
                // Fixed items throw here. Nested SnapPoints pass because their own
                // init has already checked their items.
                require(value is SnapPoints || value is Fraction || value is MaxFraction || value is FullScreen)
            }
        }
    }
}
