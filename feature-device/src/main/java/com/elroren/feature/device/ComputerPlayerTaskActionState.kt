/*
 * Holds an optional action sheet, null by default, and a terminate-confirmation flag that starts
 * false.
 */
package com.elroren.feature.device

data class ComputerPlayerTaskActionState(
    val actionSheet: ComputerPlayerTaskActionSheet? = null,
    val showTerminateConfirmation: Boolean = false,
)
