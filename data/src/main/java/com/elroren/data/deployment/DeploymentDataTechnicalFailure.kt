/*
 * Carries a failed operation's message, operation key and cause.
 */
package com.elroren.data.deployment

data class DeploymentDataTechnicalFailure(
    val message: String,
    val operation: String,
    val error: Throwable,
)
