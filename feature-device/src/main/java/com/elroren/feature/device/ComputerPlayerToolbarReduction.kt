/*
 * Pairs a reduced toolbar state with a request to dismiss the keyboard bridge.
 */
package com.elroren.feature.device

internal data class ComputerPlayerToolbarReduction(
    val state: ComputerPlayerToolbarState,
    val dismissKeyboardBridge: Boolean = false,
)
