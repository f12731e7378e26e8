/*
 * Outcome of a media slot: a session identified by id, or a dismissal.
 */
package com.elroren.ui.slot

sealed interface CozeMediaSlotResult {
    data class Session(val id: String) : CozeMediaSlotResult

    data object Dismissed : CozeMediaSlotResult
}
