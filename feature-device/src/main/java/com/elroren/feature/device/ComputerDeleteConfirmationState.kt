/*
 * Holds whether a computer deletion may proceed and whether to flag bad input.
 */
package com.elroren.feature.device

internal data class ComputerDeleteConfirmationState(
    val canDelete: Boolean,
    val showInputError: Boolean
)
