/*
 * Describes one sample tips entry as plain data.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.tips.TipsAction
import com.elroren.ui.components.tips.TipsSize
import com.elroren.ui.components.tips.TipsVariant

/**
 * Only title and message are required; the rest have defaults, with action and onClick null unless
 * given.
 */
internal data class TipsRow(
    val title: String,
    val message: String,
    val variant: TipsVariant = TipsVariant.Default,
    val size: TipsSize = TipsSize.Standard,
    val action: TipsAction? = null,
    val closable: Boolean = false,
    val marquee: Boolean = false,
    val onClick: (() -> Unit)? = null,
)
