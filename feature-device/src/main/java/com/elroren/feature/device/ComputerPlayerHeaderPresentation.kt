/*
 * Carries the list of header actions for the player to present.
 */
package com.elroren.feature.device

data class ComputerPlayerHeaderPresentation(
    val actions: List<ComputerPlayerHeaderAction>
)
