/*
 * Returns the question's first deny option for a Reject decision, otherwise its first non-deny
 * option, or null if there is none.
 */
package com.elroren.inputarea

internal fun findActionConfirmationOption(
    question: ClawInterruptQuestion,
    decision: ActionConfirmationDecision,
): ClawInterruptOption? = question.options.firstOrNull { option ->
    isDenyOption(option) == (decision == ActionConfirmationDecision.Reject)
}

internal fun isDenyOption(option: ClawInterruptOption): Boolean =
    isClawInterruptRejectOption(option)
