/*
 * Answers a ValidateName command with a NameValidated action for the command's target.
 */
package com.elroren.feature.agent

private suspend fun validateNameAction(
    command: NewAgentStoreCommand,
    store: NewAgentStore,
): NewAgentStoreAction {
    val request = command as NewAgentStoreCommand.ValidateName
    // A blank name returns at once with a null validation, skipping both the debounce and the
    // actor.
    if (request.name.isBlank()) {
        return NewAgentStoreAction.NameValidated(
            target = request.target,
            validation = null,
        )
    }
    // Debounce before asking the actor to validate the name.
    store.debounceDelay(500)
    // If the actor's validation fails, getOrNull also turns it into a null validation.
    return NewAgentStoreAction.NameValidated(
        target = request.target,
        validation = store.actor.validateName(request.name).getOrNull(),
    )
}
