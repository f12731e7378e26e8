/*
 * Models deployment content as one of four states: loading, empty, an error message, or loaded
 * cards.
 */
package com.elroren.feature.deployment

sealed interface DeploymentContent {
    data object Loading : DeploymentContent

    data object Empty : DeploymentContent

    data class Error(
        val message: String,
    ) : DeploymentContent

    data class Loaded(
        val cards: List<DeploymentCard>,
    ) : DeploymentContent
}
