/*
 * A preview result is either one chosen action or Dismissed.
 */
package com.elroren.ui.slot

sealed interface CozeFilePreviewSlotResult {
    data class Action(
        val action: CozeFilePreviewAction,
    ) : CozeFilePreviewSlotResult

    data object Dismissed : CozeFilePreviewSlotResult
}
