/*
 * Bundles one technical failure: its log message, the operation name and the thrown error.
 */
package com.elroren.feature.deployment

data class DeploymentTechnicalFailure(
    val message: String,
    val operation: String,
    val error: Throwable,
)
