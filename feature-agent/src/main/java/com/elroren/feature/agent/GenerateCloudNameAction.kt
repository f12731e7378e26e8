/*
 * Answers a GenerateCloudName command with a NameGenerated action for the cloud target, tagged
 * with the request id.
 */
package com.elroren.feature.agent

internal suspend fun generateCloudNameAction(
    requestId: Long,
    command: NewAgentStoreCommand,
    store: NewAgentStore,
): NewAgentStoreAction {
    val request = command as NewAgentStoreCommand.GenerateCloudName
    // If the actor fails to generate a name, the command's fallbackName is used instead.
    val generatedName = NewAgentGeneratedName(
        target = "cloud",
        sourceId = request.frameworkId,
        value = store.actor.generateCloudName(request.framework)
            .getOrElse { request.fallbackName },
        requestId = requestId,
    )
    return NewAgentStoreAction.NameGenerated(generatedName)
}
