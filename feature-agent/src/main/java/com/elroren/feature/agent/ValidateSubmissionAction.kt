/*
 * Pairs a ValidateSubmission command's submission with the store's error message in a
 * SubmissionValidated action.
 */
package com.elroren.feature.agent

private suspend fun validateSubmissionAction(
    command: NewAgentStoreCommand,
    store: NewAgentStore,
): NewAgentStoreAction {
    val request = (command as NewAgentStoreCommand.ValidateSubmission).submission
    // After the cast, command.submission holds the same value as request.
    return NewAgentStoreAction.SubmissionValidated(
        submission = request,
        errorMessage = store.validateSubmission(command.submission),
    )
}
