package com.elroren.ui.components.tips

/**
 * Tips semantic variants.
 *
 * @see Tips
 */
enum class TipsVariant {
    /** Information style. */
    Default,
    /** Warning style. */
    Alert,
    /** Success style. */
    Positive,
    /** Error style. */
    Negative,
}
