/*
 * Is either a labelled button with a click handler, or a data-free arrow.
 */
package com.elroren.ui.components.tips

sealed interface TipsAction {
    data class Button(
        val text: String,
        val onClick: () -> Unit,
    ) : TipsAction

    data object Arrow : TipsAction
}
