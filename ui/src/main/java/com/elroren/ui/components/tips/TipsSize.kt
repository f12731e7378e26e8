package com.elroren.ui.components.tips

/**
 * Tips size variants.
 *
 * @see Tips
 */
enum class TipsSize {
    /** Standard size. */
    Standard,
    /** Large size. */
    Large,
    /** Extra-large size. */
    ExtraLarge,
}
