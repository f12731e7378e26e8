/*
 * Carries the chosen action and answers for one ask-for-user request.
 */
package com.elroren.inputarea

data class SubmitAskForUserCommand(
    val requestId: String,
    val action: AskForUserAction,
    val answers: List<AskForUserAnswer>,
)
