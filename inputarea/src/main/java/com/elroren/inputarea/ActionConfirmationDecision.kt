/*
 * The two answers a user can send for an action confirmation.
 */
package com.elroren.inputarea

enum class ActionConfirmationDecision {
    Confirm,
    Reject,
}
