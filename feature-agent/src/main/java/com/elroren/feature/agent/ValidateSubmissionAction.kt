package com.elroren.feature.agent

private suspend fun validateSubmissionAction(
    command: NewAgentStoreCommand,
    store: NewAgentStore,
): NewAgentStoreAction {
    // Any other command kind throws ClassCastException, and the cast smart-casts command below.
    val request = (command as NewAgentStoreCommand.ValidateSubmission).submission
    return NewAgentStoreAction.SubmissionValidated(
        request = request,
        failure = store.validateSubmission(command.submission),
    )
}
