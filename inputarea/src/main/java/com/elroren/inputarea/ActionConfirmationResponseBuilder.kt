/*
 * Builds the answer to an action confirmation card by picking the option that fits the decision on
 * the card's first question and answering that question with the option's id. A missing question
 * or option is reported through clawInvariantViolation.
 */
package com.elroren.inputarea

internal fun buildActionConfirmationResponse(
    card: ClawInterruptCard,
    command: SubmitActionConfirmationCommand,
): ClawInterruptResponse {
    val question = card.request.questions.firstOrNull()
    val option =
        question?.let { targetQuestion ->
            findActionConfirmationOption(question = targetQuestion, decision = command.decision)
        }
    // Past this check, question and option are used as non-null, which compiles only because
    // clawInvariantViolation does not return.
    if (question == null || option == null) {
        clawInvariantViolation(
            scene = "claw_interrupt_action_confirmation",
            message = "Action confirmation option does not match the interrupt card",
        )
    }
    return ClawInterruptResponse(
        type = card.request.type,
        null,
        answers = mapOf(question.id to ClawInterruptAnswer(answers = listOf(option.optionId))),
        state = "answered",
    )
}
