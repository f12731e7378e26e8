/*
 * One-off outcomes: a completed save, or an error carrying its message.
 */
package com.elroren.feature.coding

sealed interface CodingProjectEditInfoEffect {
    data object Saved : CodingProjectEditInfoEffect
    data class Error(val message: String) : CodingProjectEditInfoEffect
}
