/*
 * Wraps the two inputs of the store loop: UI intents, and actions tagged with the account
 * generation they were started under.
 */
package com.elroren.feature.deployment

internal sealed interface DeploymentStoreEvent {
    data class IntentReceived(
        val intent: DeploymentIntent,
    ) : DeploymentStoreEvent

    data class ActionReceived(
        val action: DeploymentAction,
        val accountGeneration: Long,
    ) : DeploymentStoreEvent
}
