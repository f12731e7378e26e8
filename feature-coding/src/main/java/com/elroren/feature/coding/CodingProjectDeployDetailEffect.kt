/*
 * Describes one-shot outputs of the deploy detail screen: a message with a kind and text, or
 * opening a deploy by its id.
 */
package com.elroren.feature.coding

sealed interface CodingProjectDeployDetailEffect {
    data class Message(
        val kind: CodingProjectDeployDetailMessageKind,
        val text: String,
    ) : CodingProjectDeployDetailEffect

    data class OpenDeploy(
        val deployId: String,
    ) : CodingProjectDeployDetailEffect
}
