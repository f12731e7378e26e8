/*
 * Builds the reply to an authorization card by answering the first question with the chosen
 * option's id. A trimmed, non-blank note is added only for Deny.
 */
package com.elroren.inputarea

fun buildAuthorizationResponse(
    card: ClawInterruptCard,
    command: SubmitAuthorizationCommand,
): ClawInterruptResponse {
    val question = card.request.questions.firstOrNull()
    val option = question?.let { findAuthorizationOption(it, command.decision) }
    // clawInvariantViolation cannot return normally, because option is used as non-null
    // afterwards.
    if (question == null || option == null) {
        clawInvariantViolation("claw_interrupt_authorization", "Authorization option does not match the interrupt card")
    }

    val note = if (command.decision == AuthorizationDecision.Deny) {
        command.note?.trim()?.takeIf { it.isNotEmpty() }
    } else {
        null
    }
    val selectedOptions = listOfNotNull(option.optionId, note)
    return ClawInterruptResponse(
        card.request.type,
        null,
        mapOf(question.id to ClawInterruptAnswer(selectedOptions)),
        "answered",
    )
}
