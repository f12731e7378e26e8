/*
 * User intents fed to the task action reducer: opening, selecting or dismissing the two action
 * sheets, and requesting, confirming or dismissing termination, where only the select and confirm
 * intents can produce a mutation.
 */
package com.elroren.feature.device

sealed interface ComputerPlayerTaskAction {
    data object OpenCompleteTakeoverSheet : ComputerPlayerTaskAction
    data object SelectCompleteTakeover : ComputerPlayerTaskAction
    data object SelectTerminate : ComputerPlayerTaskAction
    data object OpenMoreSheet : ComputerPlayerTaskAction
    data object RequestTerminateConfirmation : ComputerPlayerTaskAction
    data object ConfirmTerminate : ComputerPlayerTaskAction
    data object DismissTerminateConfirmation : ComputerPlayerTaskAction
    data object DismissActionSheet : ComputerPlayerTaskAction
}
